/*
 * Maps AccountTagsPresenter.MyView to AccountTagsView and registers MyProxy with the presenter, so
 * injecting the presenter supplies that view.
 */
package ru.elrinex.middleware.adm.client.application.place.account_tag;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

/**
 * Binds the account tag place presenter, view and proxy for injection.
 */
public class AccountTagsModule extends AbstractPresenterModule
{
	@Override
	protected void configure()
	{
		bindPresenter(
		    AccountTagsPresenter.class,
		    AccountTagsPresenter.MyView.class,
		    AccountTagsView.class,
		    AccountTagsPresenter.MyProxy.class
		);
	}
}
