/*
 * Owns a single container from its UiBinder template and lends it to the presenter's
 * SLOT_ACCOUNT_TAG slot, so whatever the presenter sets there is shown inside it. The view handles
 * no UI events itself.
 */
package ru.elrinex.middleware.adm.client.application.place.account_tag;

import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewWithUiHandlers;
import com.sencha.gxt.widget.core.client.container.Container;

public class AccountTagsView
	extends ViewWithUiHandlers<AccountTagsUiHandlers>
	implements AccountTagsPresenter.MyView
{
	interface Binder extends UiBinder<Container, AccountTagsView>
	{
	}
	
	/**
	 * Filled by createAndBindUi, so its name must match the template's ui:field.
	 */
	@UiField Container container;
	
	@Inject
	AccountTagsView(Binder uiBinder)
	{
		initWidget(uiBinder.createAndBindUi(this));
		// The grid slot is bound after createAndBindUi, once the container exists.
		bindSlot(AccountTagsPresenter.SLOT_ACCOUNT_TAG, container);
	}
}
