/*
 * Registers the provider networks page with GIN, binding ProviderNetworksView as the presenter's
 * MyView; the arguments go presenter, view interface, view class, proxy.
 */
package ru.elrinex.middleware.adm.client.application.place.provider_networks;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

/**
 * Binds the provider network place presenter, view and proxy for injection.
 */
public class ProviderNetworksModule extends AbstractPresenterModule
{
	@Override
	protected void configure()
	{
		bindPresenter(
		    ProviderNetworksPresenter.class,
		    ProviderNetworksPresenter.MyView.class,
		    ProviderNetworksView.class,
		    ProviderNetworksPresenter.MyProxy.class
		);
	}
}
