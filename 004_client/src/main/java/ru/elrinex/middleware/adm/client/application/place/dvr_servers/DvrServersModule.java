/*
 * Gin wiring for the DVR servers place: bindPresenter maps MyView onto DvrServersView, binds the
 * presenter and view as singletons, and binds the proxy as an eager singleton.
 */
package ru.elrinex.middleware.adm.client.application.place.dvr_servers;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

/**
 * Binds the DVR servers presenter, view and proxy for injection.
 */
public class DvrServersModule extends AbstractPresenterModule
{
	@Override
	protected void configure()
	{
		bindPresenter(
		    DvrServersPresenter.class,
		    DvrServersPresenter.MyView.class,
		    DvrServersView.class,
		    DvrServersPresenter.MyProxy.class
		);
	}
}
