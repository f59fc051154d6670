/*
 * Ties AccountsPresenter.MyView to the concrete AccountsView and registers MyProxy, so injecting
 * AccountsPresenter supplies that view.
 */
package ru.elrinex.middleware.adm.client.application.place.accounts;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

/**
 * Binds the accounts presenter, view and proxy for injection.
 */
public class AccountsModule extends AbstractPresenterModule
{
	@Override
	protected void configure()
	{
		bindPresenter(
		    AccountsPresenter.class,
		    AccountsPresenter.MyView.class,
		    AccountsView.class,
		    AccountsPresenter.MyProxy.class
		);
	}
}
