/*
 * View for the channel tags page. UiBinder builds a GXT Container from the template, and
 * SLOT_CHANNEL_TAGS is bound to that container so that whatever the presenter sets there appears
 * inside it.
 */
package ru.elrinex.middleware.adm.client.application.place.channel_tags;

import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewWithUiHandlers;
import com.sencha.gxt.widget.core.client.container.Container;

public class ChannelTagsView
	extends ViewWithUiHandlers<ChannelTagsUiHandlers>
	implements ChannelTagsPresenter.MyView
{
	interface Binder extends UiBinder<Container, ChannelTagsView>
	{
	}
	
	/**
	 * UiBinder fills this by field name during createAndBindUi, so it cannot be private.
	 */
	@UiField Container container;
	
	@Inject
	ChannelTagsView(Binder uiBinder)
	{
		initWidget(uiBinder.createAndBindUi(this));
		// The grid slot is bound after createAndBindUi, once the container exists.
		bindSlot(ChannelTagsPresenter.SLOT_CHANNEL_TAGS, container);
	}
}
