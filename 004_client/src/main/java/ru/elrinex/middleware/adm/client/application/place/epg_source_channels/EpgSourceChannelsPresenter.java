/*
 * Presenter for the epg_source_channels place. It is created through its proxy and revealed in the
 * application's main slot. On bind it puts the injected grid presenter into
 * SLOT_EPG_SOURCE_CHANNELS, which the view has bound to its container, so the grid shows whenever
 * the page does. It holds no other state.
 */
package ru.elrinex.middleware.adm.client.application.place.epg_source_channels;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.mvp.client.HasUiHandlers;
import com.gwtplatform.mvp.client.Presenter;
import com.gwtplatform.mvp.client.View;
import com.gwtplatform.mvp.client.annotations.NameToken;
import com.gwtplatform.mvp.client.annotations.ProxyStandard;
import com.gwtplatform.mvp.client.presenter.slots.SingleSlot;
import com.gwtplatform.mvp.client.proxy.ProxyPlace;

import ru.elrinex.middleware.adm.client.application.ApplicationPresenter;
import ru.elrinex.middleware.adm.client.application.widget.grid.EpgSourceChannelGridPresenter;

/**
 * Page for the "epg_source_channels" place. It only hosts the injected EPG source channels grid presenter inside its own
 * slot.
 */
public class EpgSourceChannelsPresenter
	extends Presenter<EpgSourceChannelsPresenter.MyView, EpgSourceChannelsPresenter.MyProxy>
	implements EpgSourceChannelsUiHandlers
{
	/**
	 * The single child slot. The view binds it to its container, and it holds the grid presenter.
	 */
	public static final SingleSlot<EpgSourceChannelGridPresenter> SLOT_EPG_SOURCE_CHANNELS = new SingleSlot<>();
	
	/**
	 * A standard proxy loads the presenter without a code split point, and the name token ties the
	 * "epg_source_channels" history token to this place.
	 */
	@ProxyStandard
	@NameToken("epg_source_channels")
	interface MyProxy extends ProxyPlace<EpgSourceChannelsPresenter>
	{
	}
	
	interface MyView extends View, HasUiHandlers<EpgSourceChannelsUiHandlers>
	{
	}
	
	/**
	 * The injected grid presenter. It is kept only so that onBind can set it into the slot.
	 */
	EpgSourceChannelGridPresenter presenter;
	
	@Inject
	EpgSourceChannelsPresenter(
	    EventBus eventBus,
	    MyView view,
	    MyProxy proxy,
	    EpgSourceChannelGridPresenter epgSourceChannelGridPresenter
	)
	{
		// When the place is revealed, this presenter's view goes into SLOT_MAIN of
		// ApplicationPresenter.
		super(eventBus, view, proxy, ApplicationPresenter.SLOT_MAIN);
		this.presenter = epgSourceChannelGridPresenter;
		
		// Links the view back to this presenter. The handler interface declares no methods, so no
		// calls go through this link.
		getView().setUiHandlers(this);
	}
	
	/**
	 * Runs when the presenter is bound, before it is first revealed, so the slot is filled before
	 * the page is shown.
	 */
	@Override
	protected void onBind()
	{
		// The grid is placed in the slot once, when the presenter is bound.
		setInSlot(SLOT_EPG_SOURCE_CHANNELS, presenter);
	}
}
