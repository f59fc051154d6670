/*
 * Shows the media type selection rule grid as page content when the "media_type_selection_rules"
 * token is revealed. The constructor stores the injected MediaTypeSelectionRuleGridPresenter and
 * wires the view back to this class. onBind then sets the grid into
 * SLOT_MEDIA_TYPE_SELECTION_RULES, which the view maps to its container.
 */
package ru.elrinex.middleware.adm.client.application.place.media.media_type_selection_rules;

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
import ru.elrinex.middleware.adm.client.application.widget.grid.media.MediaTypeSelectionRuleGridPresenter;

/**
 * Page for the "media_type_selection_rules" place. It only hosts the injected media type selection rules grid presenter inside its own
 * slot.
 */
public class MediaTypeSelectionRulesPresenter
	extends Presenter<MediaTypeSelectionRulesPresenter.MyView, MediaTypeSelectionRulesPresenter.MyProxy>
	implements MediaTypeSelectionRulesUiHandlers
{
	/**
	 * A single slot: a second setInSlot would replace the grid rather than add to it.
	 */
	public static final SingleSlot<MediaTypeSelectionRuleGridPresenter> SLOT_MEDIA_TYPE_SELECTION_RULES = new SingleSlot<>();
	
	@ProxyStandard
	@NameToken("media_type_selection_rules")
	interface MyProxy extends ProxyPlace<MediaTypeSelectionRulesPresenter>
	{
	}
	
	interface MyView extends View, HasUiHandlers<MediaTypeSelectionRulesUiHandlers>
	{
	}
	
	MediaTypeSelectionRuleGridPresenter presenter;
	
	@Inject
	MediaTypeSelectionRulesPresenter(
	    EventBus eventBus,
	    MyView view,
	    MyProxy proxy,
	    MediaTypeSelectionRuleGridPresenter gridPresenter
	)
	{
		// Naming SLOT_MAIN makes reveal insert this page into the application's main area.
		super(eventBus, view, proxy, ApplicationPresenter.SLOT_MAIN);
		this.presenter = gridPresenter;
		
		// Nothing calls back through these handlers, since the interface is empty.
		getView().setUiHandlers(this);
	}
	
	@Override
	protected void onBind()
	{
		setInSlot(SLOT_MEDIA_TYPE_SELECTION_RULES, presenter);
	}
}
