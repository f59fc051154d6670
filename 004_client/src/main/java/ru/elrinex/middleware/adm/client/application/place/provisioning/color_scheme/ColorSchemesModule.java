/*
 * Registers the colour schemes page with GIN, binding ColorSchemesView as the presenter's MyView
 * together with the presenter and its proxy.
 */
package ru.elrinex.middleware.adm.client.application.place.provisioning.color_scheme;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

/**
 * Binds the colour schemes presenter, view and proxy for injection.
 */
public class ColorSchemesModule extends AbstractPresenterModule {

    @Override
    protected void configure() {
        bindPresenter(ColorSchemesPresenter.class, ColorSchemesPresenter.MyView.class, ColorSchemesView.class, ColorSchemesPresenter.MyProxy.class);
    }
}
