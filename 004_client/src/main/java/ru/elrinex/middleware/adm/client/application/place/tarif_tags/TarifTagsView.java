/*
 * UiBinder view of the tariff tags page; the presenter's content for SLOT_TARIF_TAGS shows inside
 * the template's single GXT Container.
 */
package ru.elrinex.middleware.adm.client.application.place.tarif_tags;

import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewWithUiHandlers;
import com.sencha.gxt.widget.core.client.container.Container;

public class TarifTagsView
	extends ViewWithUiHandlers<TarifTagsUiHandlers>
	implements TarifTagsPresenter.MyView
{
	/**
	 * Builds the Container root from this class's template, setting container on the way.
	 */
	interface Binder extends UiBinder<Container, TarifTagsView>
	{
	}
	
	@UiField Container container;
	
	@Inject
	TarifTagsView(Binder uiBinder)
	{
		initWidget(uiBinder.createAndBindUi(this));
		// The grid slot is bound after createAndBindUi, once the container exists.
		bindSlot(TarifTagsPresenter.SLOT_TARIF_TAGS, container);
	}
}
