/*
 * Gin wiring for the EPG sources place: bindPresenter maps MyView onto EpgSourcesView, binds the
 * presenter and view as singletons, and binds the proxy as an eager singleton.
 */
package ru.elrinex.middleware.adm.client.application.place.epg_sources;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

/**
 * Binds the EPG sources presenter, view and proxy for injection.
 */
public class EpgSourcesModule extends AbstractPresenterModule
{
	@Override
	protected void configure()
	{
		bindPresenter(
		    EpgSourcesPresenter.class,
		    EpgSourcesPresenter.MyView.class,
		    EpgSourcesView.class,
		    EpgSourcesPresenter.MyProxy.class
		);
	}
}
