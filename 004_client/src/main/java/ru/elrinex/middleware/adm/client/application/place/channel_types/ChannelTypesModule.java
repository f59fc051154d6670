/*
 * Gin wiring for the channel type place: bindPresenter maps MyView onto ChannelTypesView, binds
 * the presenter and view as singletons, and binds the proxy as an eager singleton.
 */
package ru.elrinex.middleware.adm.client.application.place.channel_types;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

/**
 * Binds the channel type place presenter, view and proxy for injection.
 */
public class ChannelTypesModule extends AbstractPresenterModule
{
	@Override
	protected void configure()
	{
		bindPresenter(
		    ChannelTypesPresenter.class,
		    ChannelTypesPresenter.MyView.class,
		    ChannelTypesView.class,
		    ChannelTypesPresenter.MyProxy.class
		);
	}
}
