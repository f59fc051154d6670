/*
 * Ties AgeGroupsPresenter.MyView to the concrete AgeGroupsView and registers MyProxy, so injecting
 * AgeGroupsPresenter supplies that view.
 */
package ru.elrinex.middleware.adm.client.application.place.age_groups;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

/**
 * Binds the age group place presenter, view and proxy for injection.
 */
public class AgeGroupsModule extends AbstractPresenterModule
{
	@Override
	protected void configure()
	{
		bindPresenter(
		    AgeGroupsPresenter.class,
		    AgeGroupsPresenter.MyView.class,
		    AgeGroupsView.class,
		    AgeGroupsPresenter.MyProxy.class
		);
	}
}
