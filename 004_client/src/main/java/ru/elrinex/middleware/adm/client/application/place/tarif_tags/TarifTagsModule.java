/*
 * Registers the tariff tags page with GIN, binding TarifTagsView as the presenter's MyView
 * alongside the presenter and its proxy.
 */
package ru.elrinex.middleware.adm.client.application.place.tarif_tags;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

/**
 * Binds the tariff tag place presenter, view and proxy for injection.
 */
public class TarifTagsModule extends AbstractPresenterModule
{
	@Override
	protected void configure()
	{
		bindPresenter(
		    TarifTagsPresenter.class,
		    TarifTagsPresenter.MyView.class,
		    TarifTagsView.class,
		    TarifTagsPresenter.MyProxy.class
		);
	}
}
