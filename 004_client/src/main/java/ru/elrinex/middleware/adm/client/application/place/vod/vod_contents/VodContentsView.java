/*
 * Builds the VoD contents page from its UiBinder template and attaches the template's container to
 * VodContentsPresenter.SLOT_VOD_CONTENTS. The grid set in that slot is shown inside the container.
 */
package ru.elrinex.middleware.adm.client.application.place.vod.vod_contents;

import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewWithUiHandlers;
import com.sencha.gxt.widget.core.client.container.Container;

public class VodContentsView
	extends ViewWithUiHandlers<VodContentsUiHandlers>
	implements VodContentsPresenter.MyView
{
	interface Binder extends UiBinder<Container, VodContentsView>
	{
	}
	
	@UiField Container container;
	
	@Inject
	VodContentsView(Binder uiBinder)
	{
		initWidget(uiBinder.createAndBindUi(this));
		// Must come after initWidget, because createAndBindUi is what fills the container field.
		bindSlot(VodContentsPresenter.SLOT_VOD_CONTENTS, container);
	}
}
