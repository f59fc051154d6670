/*
 * Registers the persons page with GIN, binding PersonsView as the presenter's MyView along with
 * the presenter and its proxy.
 */
package ru.elrinex.middleware.adm.client.application.place.vod.persons;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

/**
 * Binds the persons presenter, view and proxy for injection.
 */
public class PersonsModule extends AbstractPresenterModule {

    @Override
    protected void configure() {
        bindPresenter(PersonsPresenter.class, PersonsPresenter.MyView.class, PersonsView.class, PersonsPresenter.MyProxy.class);
    }
}
