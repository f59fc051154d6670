/*
 * View for the CAS servers page. UiBinder builds a GXT Container from the template, and
 * CAS_SERVERS_SLOT is bound to that container so that whatever the presenter sets there appears
 * inside it.
 */
package ru.elrinex.middleware.adm.client.application.place.cas_servers;

import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewWithUiHandlers;
import com.sencha.gxt.widget.core.client.container.Container;

public class CasServerView
	extends ViewWithUiHandlers<CasServerUiHandlers>
	implements CasServerPresenter.MyView
{
	interface Binder extends UiBinder<Container, CasServerView>
	{
	}
	
	/**
	 * UiBinder fills this by field name during createAndBindUi, so it cannot be private.
	 */
	@UiField Container container;
	
	@Inject
	CasServerView(Binder uiBinder)
	{
		initWidget(uiBinder.createAndBindUi(this));
		// The grid slot is bound after createAndBindUi, once the container exists.
		bindSlot(CasServerPresenter.CAS_SERVERS_SLOT, container);
	}
}
