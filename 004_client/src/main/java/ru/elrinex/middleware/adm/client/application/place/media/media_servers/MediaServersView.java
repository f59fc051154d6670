/*
 * UiBinder view of the media servers page, whose template gives one GXT Container to hold the
 * grid.
 */
package ru.elrinex.middleware.adm.client.application.place.media.media_servers;

import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewWithUiHandlers;
import com.sencha.gxt.widget.core.client.container.Container;

public class MediaServersView
	extends ViewWithUiHandlers<MediaServersUiHandlers>
	implements MediaServersPresenter.MyView
{
	interface Binder extends UiBinder<Container, MediaServersView>
	{
	}
	
	@UiField Container container;
	
	@Inject
	MediaServersView(Binder uiBinder)
	{
		initWidget(uiBinder.createAndBindUi(this));
		// Only valid after createAndBindUi has filled container; setInSlot on SLOT_MEDIA_SERVERS
		// then lands there.
		bindSlot(MediaServersPresenter.SLOT_MEDIA_SERVERS, container);
	}
}
