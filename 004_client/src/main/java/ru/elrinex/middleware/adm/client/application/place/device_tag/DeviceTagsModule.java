/*
 * Gin wiring for the device tag place: bindPresenter maps MyView onto DeviceTagsView, binds the
 * presenter and view as singletons, and binds the proxy as an eager singleton.
 */
package ru.elrinex.middleware.adm.client.application.place.device_tag;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

/**
 * Binds the device tag place presenter, view and proxy for injection.
 */
public class DeviceTagsModule extends AbstractPresenterModule
{
	@Override
	protected void configure()
	{
		bindPresenter(
		    DeviceTagsPresenter.class,
		    DeviceTagsPresenter.MyView.class,
		    DeviceTagsView.class,
		    DeviceTagsPresenter.MyProxy.class
		);
	}
}
