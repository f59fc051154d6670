/*
 * Registers the right holders page with GIN, binding RightHolderView as the presenter's MyView
 * along with the presenter and its proxy.
 */
package ru.elrinex.middleware.adm.client.application.place.right_holders;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

/**
 * Binds the right holders presenter, view and proxy for injection.
 */
public class RightHolderModule extends AbstractPresenterModule {

    @Override
    protected void configure() {
        bindPresenter(RightHolderPresenter.class, RightHolderPresenter.MyView.class, RightHolderView.class, RightHolderPresenter.MyProxy.class);
    }
}
