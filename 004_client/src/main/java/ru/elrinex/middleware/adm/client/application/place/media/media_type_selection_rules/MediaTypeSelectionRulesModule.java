/*
 * Registers the media type selection rules page with GIN: MediaTypeSelectionRulesView fills the
 * presenter's MyView, and a generated proxy serves the "media_type_selection_rules" place.
 */
package ru.elrinex.middleware.adm.client.application.place.media.media_type_selection_rules;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

/**
 * Binds the media type selection rules presenter, view and proxy for injection.
 */
public class MediaTypeSelectionRulesModule extends AbstractPresenterModule
{
	@Override
	protected void configure()
	{
		bindPresenter(
		    MediaTypeSelectionRulesPresenter.class,
		    MediaTypeSelectionRulesPresenter.MyView.class,
		    MediaTypeSelectionRulesView.class,
		    MediaTypeSelectionRulesPresenter.MyProxy.class
		);
	}
}
