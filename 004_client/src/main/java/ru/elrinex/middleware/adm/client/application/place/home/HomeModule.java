/*
 * Gin wiring for the home place: maps HomePresenter.MyView onto HomeView and binds the presenter,
 * view and proxy as singletons.
 */
package ru.elrinex.middleware.adm.client.application.place.home;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

public class HomeModule extends AbstractPresenterModule {

    @Override
    protected void configure() {
        bindPresenter(HomePresenter.class, HomePresenter.MyView.class, HomeView.class, HomePresenter.MyProxy.class);
    }
}
