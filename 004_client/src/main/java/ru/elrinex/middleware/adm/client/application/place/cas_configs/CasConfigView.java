/*
 * View for the CAS config page. UiBinder builds a GXT Container from the template, and
 * SLOT_CAS_CONFIG is bound to that container so that whatever the presenter sets there appears
 * inside it.
 */
package ru.elrinex.middleware.adm.client.application.place.cas_configs;

import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewWithUiHandlers;
import com.sencha.gxt.widget.core.client.container.Container;

public class CasConfigView
	extends ViewWithUiHandlers<CasConfigUiHandlers>
	implements CasConfigPresenter.MyView
{
	interface Binder extends UiBinder<Container, CasConfigView>
	{
	}
	
	/**
	 * UiBinder fills this by field name during createAndBindUi, so it cannot be private.
	 */
	@UiField Container container;
	
	@Inject
	CasConfigView(Binder uiBinder)
	{
		initWidget(uiBinder.createAndBindUi(this));
		// The grid slot is bound after createAndBindUi, once the container exists.
		bindSlot(CasConfigPresenter.SLOT_CAS_CONFIG, container);
	}
}
