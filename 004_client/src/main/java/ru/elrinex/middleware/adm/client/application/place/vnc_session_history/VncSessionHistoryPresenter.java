/*
 * Presenter for the "remote_vnc_sessions" place, shown in the application's main slot, with an
 * injected VNC session history grid presenter as its only child. On bind it puts that grid into
 * SLOT_REMOTE_VNC_SESSIONS. The view binds this slot to its container, so the grid appears
 * whenever this place is revealed.
 */
package ru.elrinex.middleware.adm.client.application.place.vnc_session_history;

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
import ru.elrinex.middleware.adm.client.application.widget.grid.VncSessionHistoryGridPresenter;

public class VncSessionHistoryPresenter
	extends Presenter<VncSessionHistoryPresenter.MyView, VncSessionHistoryPresenter.MyProxy>
	implements VncSessionHistoryUiHandlers
{
	/**
	 * A SingleSlot holds at most one child, so setting another presenter here replaces the grid.
	 */
	public static final SingleSlot<VncSessionHistoryGridPresenter> SLOT_REMOTE_VNC_SESSIONS = new SingleSlot<>();
	
	@ProxyStandard
	@NameToken("remote_vnc_sessions")
	interface MyProxy extends ProxyPlace<VncSessionHistoryPresenter>
	{
	}
	
	interface MyView extends View, HasUiHandlers<VncSessionHistoryUiHandlers>
	{
	}
	
	VncSessionHistoryGridPresenter presenter;
	
	@Inject
	VncSessionHistoryPresenter(
	    EventBus eventBus,
	    MyView view,
	    MyProxy proxy,
	    VncSessionHistoryGridPresenter vncSessionHistoryGridPresenter
	)
	{
		super(eventBus, view, proxy, ApplicationPresenter.SLOT_MAIN);
		this.presenter = vncSessionHistoryGridPresenter;
		
		getView().setUiHandlers(this);
	}
	
	@Override
	protected void onBind()
	{
		// The grid is set once, at bind time, rather than on each reveal of the place.
		setInSlot(SLOT_REMOTE_VNC_SESSIONS, presenter);
	}
}
