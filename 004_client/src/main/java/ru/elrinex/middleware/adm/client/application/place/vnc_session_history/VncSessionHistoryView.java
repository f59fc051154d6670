/*
 * UiBinder-built view for the VNC session history place, whose bound container shows the presenter
 * set in SLOT_REMOTE_VNC_SESSIONS.
 */
package ru.elrinex.middleware.adm.client.application.place.vnc_session_history;

import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewWithUiHandlers;
import com.sencha.gxt.widget.core.client.container.Container;

public class VncSessionHistoryView
	extends ViewWithUiHandlers<VncSessionHistoryUiHandlers>
	implements VncSessionHistoryPresenter.MyView
{
	interface Binder extends UiBinder<Container, VncSessionHistoryView>
	{
	}
	
	@UiField Container container;
	
	@Inject
	VncSessionHistoryView(Binder uiBinder)
	{
		initWidget(uiBinder.createAndBindUi(this));
		// The slot is bound after createAndBindUi, because only then is the container field filled
		// in.
		bindSlot(VncSessionHistoryPresenter.SLOT_REMOTE_VNC_SESSIONS, container);
	}
}
