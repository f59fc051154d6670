/*
 * Registers the rights-holder contracts page with GIN, binding RightHolderContractView as the
 * presenter's MyView together with the presenter and its proxy.
 */
package ru.elrinex.middleware.adm.client.application.place.right_holder_contracts;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

/**
 * Binds the rights-holder contracts presenter, view and proxy for injection.
 */
public class RightHolderContractModule extends AbstractPresenterModule {

    @Override
    protected void configure() {
        bindPresenter(RightHolderContractPresenter.class, RightHolderContractPresenter.MyView.class, RightHolderContractView.class, RightHolderContractPresenter.MyProxy.class);
    }
}
