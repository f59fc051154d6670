/*
 * Registers the VoD contents page with GWTP injection, so that the presenter, VodContentsView as
 * its view and its place proxy are resolved together.
 */
package ru.elrinex.middleware.adm.client.application.place.vod.vod_contents;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

/**
 * Binds the VoD contents presenter, view and proxy for injection.
 */
public class VodContentsModule extends AbstractPresenterModule
{
	@Override
	protected void configure()
	{
		bindPresenter(
		    VodContentsPresenter.class,
		    VodContentsPresenter.MyView.class,
		    VodContentsView.class,
		    VodContentsPresenter.MyProxy.class
		);
	}
}
