/*
 * Creates the content categories page from its UiBinder template and wires the template's
 * container to the presenter's category slot. The grid presenter set in that slot is then
 * displayed inside the container.
 */
package ru.elrinex.middleware.adm.client.application.place.vod.vod_content_categories;

import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewWithUiHandlers;
import com.sencha.gxt.widget.core.client.container.Container;

public class VodContentCategoriesView
	extends ViewWithUiHandlers<VodContentCategoriesUiHandlers>
	implements VodContentCategoriesPresenter.MyView
{
	interface Binder extends UiBinder<Container, VodContentCategoriesView>
	{
	}
	
	@UiField Container container;
	
	@Inject
	VodContentCategoriesView(Binder uiBinder)
	{
		initWidget(uiBinder.createAndBindUi(this));
		// The container is filled by createAndBindUi, so this binding has to follow initWidget;
		// binding earlier would point the slot at a null field.
		bindSlot(VodContentCategoriesPresenter.SLOT_VOD_CONTENT_CATEGORIES, container);
	}
}
