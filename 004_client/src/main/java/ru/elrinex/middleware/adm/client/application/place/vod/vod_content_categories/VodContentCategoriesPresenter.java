/*
 * Shows the VoD content category grid when the "vod_content_categories" name token is requested.
 * GWTP's standard proxy creates this presenter and reveals it into the application's main slot. On
 * bind, it puts the injected grid presenter into SLOT_VOD_CONTENT_CATEGORIES, which the view maps
 * to its container. The view is handed this presenter as its handler, though that handler
 * interface declares nothing.
 */
package ru.elrinex.middleware.adm.client.application.place.vod.vod_content_categories;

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
import ru.elrinex.middleware.adm.client.application.widget.grid.vod.VodContentCategoryGridPresenter;

/**
 * Page for the "vod_content_categories" place. It only hosts the injected VoD content categories grid presenter inside its own
 * slot.
 */
public class VodContentCategoriesPresenter
	extends Presenter<VodContentCategoriesPresenter.MyView, VodContentCategoriesPresenter.MyProxy>
	implements VodContentCategoriesUiHandlers
{
	/**
	 * A single slot, so a repeated setInSlot replaces the grid rather than stacking a second one.
	 */
	public static final SingleSlot<VodContentCategoryGridPresenter> SLOT_VOD_CONTENT_CATEGORIES = new SingleSlot<>();
	
	@ProxyStandard
	@NameToken("vod_content_categories")
	interface MyProxy extends ProxyPlace<VodContentCategoriesPresenter>
	{
	}
	
	interface MyView extends View, HasUiHandlers<VodContentCategoriesUiHandlers>
	{
	}
	
	/**
	 * Held from construction until onBind, which hands it to the slot.
	 */
	VodContentCategoryGridPresenter presenter;
	
	@Inject
	VodContentCategoriesPresenter(
	    EventBus eventBus,
	    MyView view,
	    MyProxy proxy,
	    VodContentCategoryGridPresenter gridPresenter
	)
	{
		super(eventBus, view, proxy, ApplicationPresenter.SLOT_MAIN);
		this.presenter = gridPresenter;
		
		getView().setUiHandlers(this);
	}
	
	@Override
	protected void onBind()
	{
		// onBind is called once per presenter, so the grid is inserted only once, not on each
		// navigation to the place.
		setInSlot(SLOT_VOD_CONTENT_CATEGORIES, presenter);
	}
}
