/*
 * Registers the VoD content categories page with GWTP injection. It pairs the presenter with
 * VodContentCategoriesView as the implementation of its view interface, and with its generated
 * place proxy.
 */
package ru.elrinex.middleware.adm.client.application.place.vod.vod_content_categories;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

/**
 * Binds the VoD content categories presenter, view and proxy for injection.
 */
public class VodContentCategoriesModule extends AbstractPresenterModule
{
	@Override
	protected void configure()
	{
		bindPresenter(
		    VodContentCategoriesPresenter.class,
		    VodContentCategoriesPresenter.MyView.class,
		    VodContentCategoriesView.class,
		    VodContentCategoriesPresenter.MyProxy.class
		);
	}
}
