/*
 * Lends the container created from its template to the presenter's SLOT_ADMIN slot, so content the
 * presenter puts there fills the view. The Binder's root type, Container, is the widget that
 * initWidget wraps.
 */
package ru.elrinex.middleware.adm.client.application.place.admins;

import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewWithUiHandlers;
import com.sencha.gxt.widget.core.client.container.Container;

public class AdminsView
	extends ViewWithUiHandlers<AdminsUiHandlers>
	implements AdminsPresenter.MyView
{
	interface Binder extends UiBinder<Container, AdminsView>
	{
	}
	
	@UiField Container container;
	
	@Inject
	AdminsView(Binder uiBinder)
	{
		initWidget(uiBinder.createAndBindUi(this));
		// Must come after createAndBindUi, so that container is already set when the grid slot is
		// bound to it.
		bindSlot(AdminsPresenter.SLOT_ADMIN, container);
	}
}
