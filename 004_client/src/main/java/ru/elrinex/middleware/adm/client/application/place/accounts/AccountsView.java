/*
 * Has no widgets of its own beyond one container from the template, which it hands to the
 * presenter's SLOT_ACCOUNT slot. Whatever the presenter sets in that slot fills the whole view.
 */
package ru.elrinex.middleware.adm.client.application.place.accounts;

import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewWithUiHandlers;
import com.sencha.gxt.widget.core.client.container.Container;

public class AccountsView
	extends ViewWithUiHandlers<AccountsUiHandlers>
	implements AccountsPresenter.MyView
{
	interface Binder extends UiBinder<Container, AccountsView>
	{
	}
	
	@UiField Container container;
	
	@Inject
	AccountsView(Binder uiBinder)
	{
		initWidget(uiBinder.createAndBindUi(this));
		// Must come after createAndBindUi, so that container is already set when the grid slot is
		// bound to it.
		bindSlot(AccountsPresenter.SLOT_ACCOUNT, container);
	}
}
