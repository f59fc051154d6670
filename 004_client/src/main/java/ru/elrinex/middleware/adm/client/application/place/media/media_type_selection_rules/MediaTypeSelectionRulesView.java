/*
 * UiBinder view of the media type selection rules page; the template's one GXT Container is where
 * the rule grid appears.
 */
package ru.elrinex.middleware.adm.client.application.place.media.media_type_selection_rules;

import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewWithUiHandlers;
import com.sencha.gxt.widget.core.client.container.Container;

public class MediaTypeSelectionRulesView
	extends ViewWithUiHandlers<MediaTypeSelectionRulesUiHandlers>
	implements MediaTypeSelectionRulesPresenter.MyView
{
	interface Binder extends UiBinder<Container, MediaTypeSelectionRulesView>
	{
	}
	
	@UiField Container container;
	
	@Inject
	MediaTypeSelectionRulesView(Binder uiBinder)
	{
		initWidget(uiBinder.createAndBindUi(this));
		// Must follow createAndBindUi, which sets container; the presenter's setInSlot on this
		// slot then puts the grid inside it.
		bindSlot(MediaTypeSelectionRulesPresenter.SLOT_MEDIA_TYPE_SELECTION_RULES, container);
	}
}
