/*
 * Gin wiring for the CAS config place: bindPresenter maps MyView onto CasConfigView, binds the
 * presenter and view as singletons, and binds the proxy as an eager singleton.
 */
package ru.elrinex.middleware.adm.client.application.place.cas_configs;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

/**
 * Binds the CAS config place presenter, view and proxy for injection.
 */
public class CasConfigModule extends AbstractPresenterModule
{
	@Override
	protected void configure()
	{
		bindPresenter(
		    CasConfigPresenter.class,
		    CasConfigPresenter.MyView.class,
		    CasConfigView.class,
		    CasConfigPresenter.MyProxy.class
		);
	}
}
