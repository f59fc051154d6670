/*
 * Gin wiring for the EPG source channels place: bindPresenter maps MyView onto
 * EpgSourceChannelsView, binds the presenter and view as singletons, and binds the proxy as an
 * eager singleton.
 */
package ru.elrinex.middleware.adm.client.application.place.epg_source_channels;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

/**
 * Binds the EPG source channels presenter, view and proxy for injection.
 */
public class EpgSourceChannelsModule extends AbstractPresenterModule
{
	@Override
	protected void configure()
	{
		bindPresenter(
		    EpgSourceChannelsPresenter.class,
		    EpgSourceChannelsPresenter.MyView.class,
		    EpgSourceChannelsView.class,
		    EpgSourceChannelsPresenter.MyProxy.class
		);
	}
}
