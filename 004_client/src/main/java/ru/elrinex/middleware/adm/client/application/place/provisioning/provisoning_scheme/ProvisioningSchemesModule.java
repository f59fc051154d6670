/*
 * Registers the provisioning schemes page with GIN, binding ProvisioningSchemesView as the
 * presenter's MyView; the argument order is presenter, view interface, view class, proxy.
 */
package ru.elrinex.middleware.adm.client.application.place.provisioning.provisoning_scheme;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

/**
 * Binds the provisioning schemes presenter, view and proxy for injection.
 */
public class ProvisioningSchemesModule extends AbstractPresenterModule {

    @Override
    protected void configure() {
        bindPresenter(ProvisioningSchemesPresenter.class, ProvisioningSchemesPresenter.MyView.class, ProvisioningSchemesView.class, ProvisioningSchemesPresenter.MyProxy.class);
    }
}
