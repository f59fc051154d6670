/*
 * Registers the person roles page with GIN, binding PersonRolesView as the presenter's MyView
 * together with the presenter and its proxy.
 */
package ru.elrinex.middleware.adm.client.application.place.vod.person_role;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

/**
 * Binds the person roles presenter, view and proxy for injection.
 */
public class PersonRolesModule extends AbstractPresenterModule {

    @Override
    protected void configure() {
        bindPresenter(PersonRolesPresenter.class, PersonRolesPresenter.MyView.class, PersonRolesView.class, PersonRolesPresenter.MyProxy.class);
    }
}
