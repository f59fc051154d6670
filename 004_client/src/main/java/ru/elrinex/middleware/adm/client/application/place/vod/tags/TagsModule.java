/*
 * Registers the tags page with GWTP injection, pairing the presenter with TagsView as its view and
 * with its generated place proxy.
 */
package ru.elrinex.middleware.adm.client.application.place.vod.tags;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

/**
 * Binds the VoD tags presenter, view and proxy for injection.
 */
public class TagsModule extends AbstractPresenterModule
{
	@Override
	protected void configure()
	{
		bindPresenter(
		    TagsPresenter.class,
		    TagsPresenter.MyView.class,
		    TagsView.class,
		    TagsPresenter.MyProxy.class
		);
	}
}
