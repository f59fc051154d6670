/*
 * View for the EPG source channels page. UiBinder builds a GXT Container from the template, and
 * SLOT_EPG_SOURCE_CHANNELS is bound to that container so that the grid presenter's widget appears
 * inside it.
 */
package ru.elrinex.middleware.adm.client.application.place.epg_source_channels;

import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewWithUiHandlers;
import com.sencha.gxt.widget.core.client.container.Container;

public class EpgSourceChannelsView
	extends ViewWithUiHandlers<EpgSourceChannelsUiHandlers>
	implements EpgSourceChannelsPresenter.MyView
{
	interface Binder extends UiBinder<Container, EpgSourceChannelsView>
	{
	}
	
	/**
	 * UiBinder fills this by field name during createAndBindUi, so it cannot be private or renamed
	 * apart from the template.
	 */
	@UiField Container container;
	
	@Inject
	EpgSourceChannelsView(Binder uiBinder)
	{
		initWidget(uiBinder.createAndBindUi(this));
		// Must come after createAndBindUi, so that container is already set when the grid slot is
		// bound to it.
		bindSlot(EpgSourceChannelsPresenter.SLOT_EPG_SOURCE_CHANNELS, container);
	}
}
