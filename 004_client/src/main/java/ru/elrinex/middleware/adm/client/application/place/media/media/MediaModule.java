/*
 * Registers the media page with GIN, so that MediaPresenter gets a MediaView for its MyView and a
 * generated MyProxy for the "media" place.
 */
package ru.elrinex.middleware.adm.client.application.place.media.media;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

/**
 * Binds the media presenter, view and proxy for injection.
 */
public class MediaModule extends AbstractPresenterModule
{
	@Override
	protected void configure()
	{
		bindPresenter(
		    MediaPresenter.class,
		    MediaPresenter.MyView.class,
		    MediaView.class,
		    MediaPresenter.MyProxy.class
		);
	}
}
