/*
 * Registers the providers page with GIN so ProvidersPresenter is built with a ProvidersView for
 * MyView, together with its proxy.
 */
package ru.elrinex.middleware.adm.client.application.place.providers;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

/**
 * Binds the providers presenter, view and proxy for injection.
 */
public class ProvidersModule extends AbstractPresenterModule {
    @Override
    protected void configure() {
        bindPresenter(
                ProvidersPresenter.class,
                ProvidersPresenter.MyView.class,
                ProvidersView.class,
                ProvidersPresenter.MyProxy.class
        );
    }
}
