/*
 * View for the age groups page. UiBinder builds a GXT Container from the template, and the
 * presenter's age group slot is bound to that container so that a child widget can fill it.
 */
package ru.elrinex.middleware.adm.client.application.place.age_groups;

import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewWithUiHandlers;
import com.sencha.gxt.widget.core.client.container.Container;

public class AgeGroupsView
	extends ViewWithUiHandlers<AgeGroupsUiHandlers>
	implements AgeGroupsPresenter.MyView
{
	interface Binder extends UiBinder<Container, AgeGroupsView>
	{
	}
	
	/**
	 * UiBinder fills this by field name during createAndBindUi, so it cannot be private.
	 */
	@UiField Container container;
	
	@Inject
	AgeGroupsView(Binder uiBinder)
	{
		initWidget(uiBinder.createAndBindUi(this));
		// The grid slot is bound after createAndBindUi, once the container exists.
		bindSlot(AgeGroupsPresenter.SLOT_AGE_GROUP, container);
	}
}
