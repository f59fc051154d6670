/*
 * Gin wiring for the device statistics channel place: bindPresenter maps MyView onto
 * DeviceStatChannelView, binds the presenter and view as singletons, and binds the proxy as an
 * eager singleton.
 */
package ru.elrinex.middleware.adm.client.application.place.device_stat_channel;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

/**
 * Binds the channel statistics row place presenter, view and proxy for injection.
 */
public class DeviceStatChannelModule extends AbstractPresenterModule
{
	@Override
	protected void configure()
	{
		bindPresenter(
		    DeviceStatChannelPresenter.class,
		    DeviceStatChannelPresenter.MyView.class,
		    DeviceStatChannelView.class,
		    DeviceStatChannelPresenter.MyProxy.class
		);
	}
}
