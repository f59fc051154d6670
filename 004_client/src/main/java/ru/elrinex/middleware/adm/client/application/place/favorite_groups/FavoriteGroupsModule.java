/*
 * Gin wiring for the favorite group place: bindPresenter maps MyView onto FavoriteGroupsView,
 * binds the presenter and view as singletons, and binds the proxy as an eager singleton.
 */
package ru.elrinex.middleware.adm.client.application.place.favorite_groups;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

/**
 * Binds the favorite group place presenter, view and proxy for injection.
 */
public class FavoriteGroupsModule extends AbstractPresenterModule
{
	@Override
	protected void configure()
	{
		bindPresenter(
		    FavoriteGroupsPresenter.class,
		    FavoriteGroupsPresenter.MyView.class,
		    FavoriteGroupsView.class,
		    FavoriteGroupsPresenter.MyProxy.class
		);
	}
}
