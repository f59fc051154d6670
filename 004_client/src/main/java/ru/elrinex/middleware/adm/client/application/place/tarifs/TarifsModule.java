/*
 * Registers the tariffs page with GIN so TarifsPresenter is built with a TarifsView for MyView,
 * together with its proxy.
 */
package ru.elrinex.middleware.adm.client.application.place.tarifs;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

/**
 * Binds the tariffs presenter, view and proxy for injection.
 */
public class TarifsModule extends AbstractPresenterModule {
    @Override
    protected void configure() {
        bindPresenter(
                TarifsPresenter.class,
                TarifsPresenter.MyView.class,
                TarifsView.class,
                TarifsPresenter.MyProxy.class
        );
    }
}
