/*
 * Shows the VoD tags grid when the "tags" name token is requested. GWTP's standard proxy creates
 * this presenter and reveals it into the application's main slot. When the presenter is bound, it
 * puts the injected grid presenter into SLOT_TAGS, and TagsView maps that slot to its container.
 * The view receives this presenter as its handler, but the handler interface has no methods.
 */
package ru.elrinex.middleware.adm.client.application.place.vod.tags;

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
import ru.elrinex.middleware.adm.client.application.widget.grid.vod.TagGridPresenter;

/**
 * Page for the "tags" place. It only hosts the injected VoD tags grid presenter inside its own
 * slot.
 */
public class TagsPresenter
	extends Presenter<TagsPresenter.MyView, TagsPresenter.MyProxy>
	implements TagsUiHandlers
{
	/**
	 * A single slot holds one presenter, so setting the grid again replaces it instead of adding a
	 * second copy.
	 */
	public static final SingleSlot<TagGridPresenter> SLOT_TAGS = new SingleSlot<>();
	
	@ProxyStandard
	@NameToken("tags")
	interface MyProxy extends ProxyPlace<TagsPresenter>
	{
	}
	
	interface MyView extends View, HasUiHandlers<TagsUiHandlers>
	{
	}
	
	TagGridPresenter presenter;
	
	@Inject
	TagsPresenter(
	    EventBus eventBus,
	    MyView view,
	    MyProxy proxy,
	    TagGridPresenter gridPresenter
	)
	{
		super(eventBus, view, proxy, ApplicationPresenter.SLOT_MAIN);
		this.presenter = gridPresenter;
		
		getView().setUiHandlers(this);
	}
	
	@Override
	protected void onBind()
	{
		// onBind runs once per presenter, so the grid is placed a single time rather than on every
		// reveal.
		setInSlot(SLOT_TAGS, presenter);
	}
}
