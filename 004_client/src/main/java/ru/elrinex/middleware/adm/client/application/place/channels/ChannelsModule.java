/*
 * Gin wiring for the channels place: bindPresenter maps ChannelsPresenter.MyView onto
 * ChannelsView, binds the presenter and view as singletons, and binds the proxy as an eager
 * singleton.
 */
package ru.elrinex.middleware.adm.client.application.place.channels;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

/**
 * Binds the channels presenter, view and proxy for injection.
 */
public class ChannelsModule extends AbstractPresenterModule {
    @Override
    protected void configure() {
        bindPresenter(
                ChannelsPresenter.class,
                ChannelsPresenter.MyView.class,
                ChannelsView.class,
                ChannelsPresenter.MyProxy.class
        );
    }
}
