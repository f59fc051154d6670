/*
 * Shows the media servers grid as page content for the "media_servers" token. GIN injects the
 * view, the generated proxy and a MediaServerGridPresenter. The grid is kept in a field and set
 * into SLOT_MEDIA_SERVERS once the presenter is bound, and MediaServersView maps that slot to its
 * container.
 */
package ru.elrinex.middleware.adm.client.application.place.media.media_servers;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.mvp.client.HasUiHandlers;
import com.gwtplatform.mvp.client.Presenter;
import com.gwtplatform.mvp.client.View;
import com.gwtplatform.mvp.client.annotations.NameToken;
import com.gwtplatform.mvp.client.annotations.ProxyStandard;
import com.gwtplatform.mvp.client.presenter.slots.SingleSlot;
import com.gwtplatform.mvp.client.proxy.ProxyPlace;

import ru.elrinex.middleware.adm.client.application.ApplicationPresenter;
import ru.elrinex.middleware.adm.client.application.widget.grid.media.MediaServerGridPresenter;

/**
 * Page for the "media_servers" place. It only hosts the injected media servers grid presenter inside its own
 * slot.
 */
public class MediaServersPresenter
	extends Presenter<MediaServersPresenter.MyView, MediaServersPresenter.MyProxy>
	implements MediaServersUiHandlers
{
	public static final SingleSlot<MediaServerGridPresenter> SLOT_MEDIA_SERVERS = new SingleSlot<>();
	
	@ProxyStandard
	@NameToken("media_servers")
	interface MyProxy extends ProxyPlace<MediaServersPresenter>
	{
	}
	
	interface MyView extends View, HasUiHandlers<MediaServersUiHandlers>
	{
	}
	
	MediaServerGridPresenter presenter;
	
	@Inject
	MediaServersPresenter(
	    EventBus eventBus,
	    MyView view,
	    MyProxy proxy,
	    MediaServerGridPresenter gridPresenter
	)
	{
		// On reveal this page is placed in the application's SLOT_MAIN.
		super(eventBus, view, proxy, ApplicationPresenter.SLOT_MAIN);
		this.presenter = gridPresenter;
		
		// The handler interface declares nothing, so no view event reaches this class yet.
		getView().setUiHandlers(this);
	}
	
	@Override
	protected void onBind()
	{
		// Runs once per presenter, so the grid is set a single time.
		setInSlot(SLOT_MEDIA_SERVERS, presenter);
	}
}
