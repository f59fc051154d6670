/*
 * Builds the tags page from its UiBinder template and binds the template's container to
 * TagsPresenter.SLOT_TAGS. Whatever the presenter sets in that slot is then rendered inside the
 * container.
 */
package ru.elrinex.middleware.adm.client.application.place.vod.tags;

import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewWithUiHandlers;
import com.sencha.gxt.widget.core.client.container.Container;

public class TagsView
	extends ViewWithUiHandlers<TagsUiHandlers>
	implements TagsPresenter.MyView
{
	interface Binder extends UiBinder<Container, TagsView>
	{
	}
	
	@UiField Container container;
	
	@Inject
	TagsView(Binder uiBinder)
	{
		initWidget(uiBinder.createAndBindUi(this));
		// The container exists only after createAndBindUi, so the slot must be bound after
		// initWidget.
		bindSlot(TagsPresenter.SLOT_TAGS, container);
	}
}
