package ru.elrinex.middleware.adm.client.application.place.media.media_servers;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

/**
 * Binds the media servers presenter, view and proxy for injection.
 */
public class MediaServersModule extends AbstractPresenterModule
{
	@Override
	protected void configure()
	{
		bindPresenter(
		    MediaServersPresenter.class,
		    MediaServersPresenter.MyView.class,
		    MediaServersView.class,
		    MediaServersPresenter.MyProxy.class
		);
	}
}
