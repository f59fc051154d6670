/*
 * View for the EPG sources page. UiBinder builds a GXT Container from the template, and
 * SLOT_EPG_SOURCES is bound to that container so that the grid presenter's widget appears inside
 * it.
 */
package ru.elrinex.middleware.adm.client.application.place.epg_sources;

import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewWithUiHandlers;
import com.sencha.gxt.widget.core.client.container.Container;

public class EpgSourcesView
	extends ViewWithUiHandlers<EpgSourcesUiHandlers>
	implements EpgSourcesPresenter.MyView
{
	interface Binder extends UiBinder<Container, EpgSourcesView>
	{
	}
	
	/**
	 * UiBinder fills this by field name during createAndBindUi, so it cannot be private.
	 */
	@UiField Container container;
	
	@Inject
	EpgSourcesView(Binder uiBinder)
	{
		initWidget(uiBinder.createAndBindUi(this));
		// Must come after createAndBindUi, so that container is already set when the grid slot is
		// bound to it.
		bindSlot(EpgSourcesPresenter.SLOT_EPG_SOURCES, container);
	}
}
