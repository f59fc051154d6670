/*
 * Ties AdminsPresenter.MyView to the concrete AdminsView and registers MyProxy, so injecting
 * AdminsPresenter supplies that view.
 */
package ru.elrinex.middleware.adm.client.application.place.admins;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

/**
 * Binds the admins presenter, view and proxy for injection.
 */
public class AdminsModule extends AbstractPresenterModule
{
	@Override
	protected void configure()
	{
		bindPresenter(
		    AdminsPresenter.class,
		    AdminsPresenter.MyView.class,
		    AdminsView.class,
		    AdminsPresenter.MyProxy.class
		);
	}
}
