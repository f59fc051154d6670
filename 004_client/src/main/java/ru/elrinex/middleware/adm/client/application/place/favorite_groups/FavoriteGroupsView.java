/*
 * View for the favorite groups page. UiBinder builds a GXT Container from the template, and
 * SLOT_FAVORITE_GROUPS is bound to that container so that whatever the presenter sets there
 * appears inside it.
 */
package ru.elrinex.middleware.adm.client.application.place.favorite_groups;

import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewWithUiHandlers;
import com.sencha.gxt.widget.core.client.container.Container;

public class FavoriteGroupsView
	extends ViewWithUiHandlers<FavoriteGroupsUiHandlers>
	implements FavoriteGroupsPresenter.MyView
{
	interface Binder extends UiBinder<Container, FavoriteGroupsView>
	{
	}
	
	/**
	 * UiBinder fills this by field name during createAndBindUi, so it cannot be private or renamed
	 * apart from the template.
	 */
	@UiField Container container;
	
	@Inject
	FavoriteGroupsView(Binder uiBinder)
	{
		initWidget(uiBinder.createAndBindUi(this));
		// The grid slot is bound after createAndBindUi, once the container exists.
		bindSlot(FavoriteGroupsPresenter.SLOT_FAVORITE_GROUPS, container);
	}
}
