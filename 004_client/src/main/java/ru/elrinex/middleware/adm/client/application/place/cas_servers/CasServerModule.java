/*
 * Gin wiring for the CAS server place: bindPresenter maps MyView onto CasServerView, binds the
 * presenter and view as singletons, and binds the proxy as an eager singleton.
 */
package ru.elrinex.middleware.adm.client.application.place.cas_servers;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

/**
 * Binds the CAS server place presenter, view and proxy for injection.
 */
public class CasServerModule extends AbstractPresenterModule
{
	@Override
	protected void configure()
	{
		bindPresenter(
		    CasServerPresenter.class,
		    CasServerPresenter.MyView.class,
		    CasServerView.class,
		    CasServerPresenter.MyProxy.class
		);
	}
}
