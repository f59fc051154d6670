/*
 * View for the DVR servers page. UiBinder builds a GXT Container from the template, and
 * SLOT_DVR_SERVERS is bound to that container so that the grid presenter's widget appears inside
 * it.
 */
package ru.elrinex.middleware.adm.client.application.place.dvr_servers;

import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewWithUiHandlers;
import com.sencha.gxt.widget.core.client.container.Container;

public class DvrServersView
	extends ViewWithUiHandlers<DvrServersUiHandlers>
	implements DvrServersPresenter.MyView
{
	interface Binder extends UiBinder<Container, DvrServersView>
	{
	}
	
	/**
	 * UiBinder fills this by field name during createAndBindUi, so it cannot be private.
	 */
	@UiField Container container;
	
	@Inject
	DvrServersView(Binder uiBinder)
	{
		initWidget(uiBinder.createAndBindUi(this));
		// Must come after createAndBindUi, so that container is already set when the grid slot is
		// bound to it.
		bindSlot(DvrServersPresenter.SLOT_DVR_SERVERS, container);
	}
}
