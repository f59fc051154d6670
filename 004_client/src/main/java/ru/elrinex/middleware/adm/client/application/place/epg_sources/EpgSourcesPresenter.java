/*
 * Presenter for the epg_sources place. It is created through its proxy and revealed in the
 * application's main slot. On bind it puts the injected grid presenter into SLOT_EPG_SOURCES,
 * which the view has bound to its container, so the grid shows whenever the page does. It holds no
 * other state.
 */
package ru.elrinex.middleware.adm.client.application.place.epg_sources;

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
import ru.elrinex.middleware.adm.client.application.widget.grid.EpgSourceGridPresenter;

/**
 * Page for the "epg_sources" place. It only hosts the injected EPG sources grid presenter inside its own
 * slot.
 */
public class EpgSourcesPresenter
	extends Presenter<EpgSourcesPresenter.MyView, EpgSourcesPresenter.MyProxy>
	implements EpgSourcesUiHandlers
{
	/**
	 * The single child slot. The view binds it to its container, and it holds the grid presenter.
	 */
	public static final SingleSlot<EpgSourceGridPresenter> SLOT_EPG_SOURCES = new SingleSlot<>();
	
	/**
	 * A standard proxy loads the presenter without a code split point, and the name token ties the
	 * "epg_sources" history token to this place.
	 */
	@ProxyStandard
	@NameToken("epg_sources")
	interface MyProxy extends ProxyPlace<EpgSourcesPresenter>
	{
	}
	
	interface MyView extends View, HasUiHandlers<EpgSourcesUiHandlers>
	{
	}
	
	/**
	 * The injected grid presenter. It is kept only so that onBind can set it into the slot.
	 */
	EpgSourceGridPresenter presenter;
	
	@Inject
	EpgSourcesPresenter(
	    EventBus eventBus,
	    MyView view,
	    MyProxy proxy,
	    EpgSourceGridPresenter epgSourceGridPresenter
	)
	{
		// When the place is revealed, this presenter's view goes into SLOT_MAIN of
		// ApplicationPresenter.
		super(eventBus, view, proxy, ApplicationPresenter.SLOT_MAIN);
		this.presenter = epgSourceGridPresenter;
		
		// Links the view back to this presenter. The handler interface declares no methods, so no
		// calls go through this link.
		getView().setUiHandlers(this);
	}
	
	@Override
	protected void onBind()
	{
		// The grid is placed in the slot once, when the presenter is bound.
		setInSlot(SLOT_EPG_SOURCES, presenter);
	}
}
