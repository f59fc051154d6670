/*
 * Gin wiring for the config items place: bindPresenter maps MyView onto ConfigItemsView, binds the
 * presenter and view as singletons, and binds the proxy as an eager singleton.
 */
package ru.elrinex.middleware.adm.client.application.place.config_items;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

/**
 * Binds the config items presenter, view and proxy for injection.
 */
public class ConfigItemsModule extends AbstractPresenterModule
{
	@Override
	protected void configure()
	{
		bindPresenter(
		    ConfigItemsPresenter.class,
		    ConfigItemsPresenter.MyView.class,
		    ConfigItemsView.class,
		    ConfigItemsPresenter.MyProxy.class
		);
	}
}
