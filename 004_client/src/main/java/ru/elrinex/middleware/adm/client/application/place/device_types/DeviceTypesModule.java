/*
 * Gin wiring for the device types place: bindPresenter maps MyView onto DeviceTypesView, binds the
 * presenter and view as singletons, and binds the proxy as an eager singleton.
 */
package ru.elrinex.middleware.adm.client.application.place.device_types;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

/**
 * Binds the device types presenter, view and proxy for injection.
 */
public class DeviceTypesModule extends AbstractPresenterModule
{
	@Override
	protected void configure()
	{
		bindPresenter(
		    DeviceTypesPresenter.class,
		    DeviceTypesPresenter.MyView.class,
		    DeviceTypesView.class,
		    DeviceTypesPresenter.MyProxy.class
		);
	}
}
