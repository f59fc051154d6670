/*
 * UiBinder view of the media page; its template supplies one GXT Container, which is where the
 * presenter's grid appears.
 */
package ru.elrinex.middleware.adm.client.application.place.media.media;

import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewWithUiHandlers;
import com.sencha.gxt.widget.core.client.container.Container;

public class MediaView
	extends ViewWithUiHandlers<MediaUiHandlers>
	implements MediaPresenter.MyView
{
	interface Binder extends UiBinder<Container, MediaView>
	{
	}
	
	@UiField Container container;
	
	@Inject
	MediaView(Binder uiBinder)
	{
		initWidget(uiBinder.createAndBindUi(this));
		// Must follow createAndBindUi, which fills container; otherwise the slot would be bound to
		// null.
		bindSlot(MediaPresenter.SLOT_MEDIA, container);
	}
}
