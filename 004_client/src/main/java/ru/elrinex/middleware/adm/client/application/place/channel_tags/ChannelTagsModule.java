/*
 * Gin wiring for the channel tag place: bindPresenter maps MyView onto ChannelTagsView, binds the
 * presenter and view as singletons, and binds the proxy as an eager singleton.
 */
package ru.elrinex.middleware.adm.client.application.place.channel_tags;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

/**
 * Binds the channel tag place presenter, view and proxy for injection.
 */
public class ChannelTagsModule extends AbstractPresenterModule
{
	@Override
	protected void configure()
	{
		bindPresenter(
		    ChannelTagsPresenter.class,
		    ChannelTagsPresenter.MyView.class,
		    ChannelTagsView.class,
		    ChannelTagsPresenter.MyProxy.class
		);
	}
}
