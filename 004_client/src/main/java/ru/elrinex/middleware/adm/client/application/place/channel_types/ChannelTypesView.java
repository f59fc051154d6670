/*
 * View for the channel types page. UiBinder builds a GXT Container from the template, and
 * SLOT_CHANNEL_TYPE is bound to that container so that whatever the presenter sets there appears
 * inside it.
 */
package ru.elrinex.middleware.adm.client.application.place.channel_types;

import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewWithUiHandlers;
import com.sencha.gxt.widget.core.client.container.Container;

public class ChannelTypesView
	extends ViewWithUiHandlers<ChannelTypesUiHandlers>
	implements ChannelTypesPresenter.MyView
{
	interface Binder extends UiBinder<Container, ChannelTypesView>
	{
	}
	
	/**
	 * UiBinder fills this by field name during createAndBindUi, so it cannot be private.
	 */
	@UiField Container container;
	
	@Inject
	ChannelTypesView(Binder uiBinder)
	{
		initWidget(uiBinder.createAndBindUi(this));
		// The grid slot is bound after createAndBindUi, once the container exists.
		bindSlot(ChannelTypesPresenter.SLOT_CHANNEL_TYPE, container);
	}
}
