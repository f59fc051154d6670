/*
 * Shows the media grid as page content for the "media" token. GIN supplies the view, the proxy and
 * a MediaGridPresenter; onBind sets that grid into SLOT_MEDIA, which MediaView maps to its
 * container.
 */
package ru.elrinex.middleware.adm.client.application.place.media.media;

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
import ru.elrinex.middleware.adm.client.application.widget.grid.media.MediaGridPresenter;

/**
 * Page for the "media" place. It only hosts the injected media grid presenter inside its own
 * slot.
 */
public class MediaPresenter
	extends Presenter<MediaPresenter.MyView, MediaPresenter.MyProxy>
	implements MediaUiHandlers
{
	public static final SingleSlot<MediaGridPresenter> SLOT_MEDIA = new SingleSlot<>();
	
	@ProxyStandard
	@NameToken("media")
	interface MyProxy extends ProxyPlace<MediaPresenter>
	{
	}
	
	interface MyView extends View, HasUiHandlers<MediaUiHandlers>
	{
	}
	
	MediaGridPresenter presenter;
	
	@Inject
	MediaPresenter(
	    EventBus eventBus,
	    MyView view,
	    MyProxy proxy,
	    MediaGridPresenter gridPresenter
	)
	{
		// Naming SLOT_MAIN makes reveal put this page in the application's main slot.
		super(eventBus, view, proxy, ApplicationPresenter.SLOT_MAIN);
		this.presenter = gridPresenter;
		
		// MediaUiHandlers is empty, so the view has nothing to call back yet.
		getView().setUiHandlers(this);
	}
	
	@Override
	protected void onBind()
	{
		// onBind runs once, after the view is built, so the grid is inserted a single time and
		// nothing in this class removes it later.
		setInSlot(SLOT_MEDIA, presenter);
	}
}
