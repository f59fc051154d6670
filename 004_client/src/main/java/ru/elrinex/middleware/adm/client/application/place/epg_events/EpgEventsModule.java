/*
 * Gin wiring for the EPG events place: bindPresenter maps MyView onto EpgEventsView, binds the
 * presenter and view as singletons, and binds the proxy as an eager singleton.
 */
package ru.elrinex.middleware.adm.client.application.place.epg_events;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

/**
 * Binds the EPG events presenter, view and proxy for injection.
 */
public class EpgEventsModule extends AbstractPresenterModule
{
	@Override
	protected void configure()
	{
		bindPresenter(
		    EpgEventsPresenter.class,
		    EpgEventsPresenter.MyView.class,
		    EpgEventsView.class,
		    EpgEventsPresenter.MyProxy.class
		);
	}
}
