/*
 * Shows the VoD content grid when the "vod_contents" name token is requested. GWTP's standard
 * proxy builds this presenter and reveals it into the application's main slot. On bind, it places
 * the injected grid presenter into SLOT_VOD_CONTENTS, which the view binds to a container. The
 * view gets this presenter as its handler, though the handler interface declares no actions.
 */
package ru.elrinex.middleware.adm.client.application.place.vod.vod_contents;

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
import ru.elrinex.middleware.adm.client.application.widget.grid.vod.VodContentGridPresenter;

/**
 * Page for the "vod_contents" place. It only hosts the injected VoD contents grid presenter inside its own
 * slot.
 */
public class VodContentsPresenter
	extends Presenter<VodContentsPresenter.MyView, VodContentsPresenter.MyProxy>
	implements VodContentsUiHandlers
{
	/**
	 * Holds exactly one presenter; setting the grid again swaps it instead of adding another.
	 */
	public static final SingleSlot<VodContentGridPresenter> SLOT_VOD_CONTENTS = new SingleSlot<>();
	
	@ProxyStandard
	@NameToken("vod_contents")
	interface MyProxy extends ProxyPlace<VodContentsPresenter>
	{
	}
	
	interface MyView extends View, HasUiHandlers<VodContentsUiHandlers>
	{
	}
	
	VodContentGridPresenter presenter;
	
	@Inject
	VodContentsPresenter(
	    EventBus eventBus,
	    MyView view,
	    MyProxy proxy,
	    VodContentGridPresenter gridPresenter
	)
	{
		super(eventBus, view, proxy, ApplicationPresenter.SLOT_MAIN);
		this.presenter = gridPresenter;
		
		getView().setUiHandlers(this);
	}
	
	@Override
	protected void onBind()
	{
		// Runs once at bind time, so the grid stays in the slot across later reveals of the place.
		setInSlot(SLOT_VOD_CONTENTS, presenter);
	}
}
