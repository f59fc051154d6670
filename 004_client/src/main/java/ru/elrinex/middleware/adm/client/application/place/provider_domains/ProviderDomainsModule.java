/*
 * Registers the provider domains page with GIN, pairing ProviderDomainsPresenter with
 * ProviderDomainsView; the four classes must stay in presenter, view interface, view class, proxy
 * order.
 */
package ru.elrinex.middleware.adm.client.application.place.provider_domains;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

/**
 * Binds the provider domain place presenter, view and proxy for injection.
 */
public class ProviderDomainsModule extends AbstractPresenterModule
{
	@Override
	protected void configure()
	{
		bindPresenter(
		    ProviderDomainsPresenter.class,
		    ProviderDomainsPresenter.MyView.class,
		    ProviderDomainsView.class,
		    ProviderDomainsPresenter.MyProxy.class
		);
	}
}
