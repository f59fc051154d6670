/*
 * Gin wiring for the devices place: bindPresenter maps MyView onto DevicesView, binds the
 * presenter and view as singletons, and binds the proxy as an eager singleton.
 */
package ru.elrinex.middleware.adm.client.application.place.devices;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

/**
 * Binds the devices presenter, view and proxy for injection.
 */
public class DevicesModule extends AbstractPresenterModule
{
	@Override
	protected void configure()
	{
		bindPresenter(
		    DevicesPresenter.class,
		    DevicesPresenter.MyView.class,
		    DevicesView.class,
		    DevicesPresenter.MyProxy.class
		);
	}
}
