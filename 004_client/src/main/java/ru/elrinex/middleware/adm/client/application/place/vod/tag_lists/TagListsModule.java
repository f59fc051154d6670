/*
 * Registers the tag lists page with GIN, binding TagListsView as the presenter's MyView together
 * with the presenter and its proxy.
 */
package ru.elrinex.middleware.adm.client.application.place.vod.tag_lists;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

/**
 * Binds the tag lists presenter, view and proxy for injection.
 */
public class TagListsModule extends AbstractPresenterModule {

    @Override
    protected void configure() {
        bindPresenter(TagListsPresenter.class, TagListsPresenter.MyView.class, TagListsView.class, TagListsPresenter.MyProxy.class);
    }
}
