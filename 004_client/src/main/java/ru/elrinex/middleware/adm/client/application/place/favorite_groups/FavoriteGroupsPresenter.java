/*
 * Registers the page reached by the favorite_groups name token and reveals it in the application's
 * main slot. The injected FavoriteGroupGridPresenter is kept from construction and placed into
 * SLOT_FAVORITE_GROUPS when this presenter is bound, so the grid is already present before the
 * page is first shown.
 */
package ru.elrinex.middleware.adm.client.application.place.favorite_groups;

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
import ru.elrinex.middleware.adm.client.application.widget.grid.FavoriteGroupGridPresenter;

public class FavoriteGroupsPresenter extends Presenter<FavoriteGroupsPresenter.MyView, FavoriteGroupsPresenter.MyProxy>
		implements FavoriteGroupsUiHandlers {
	
	public static final SingleSlot<FavoriteGroupGridPresenter> SLOT_FAVORITE_GROUPS = new SingleSlot<>();
	
	@ProxyStandard
	@NameToken("favorite_groups")
	interface MyProxy extends ProxyPlace<FavoriteGroupsPresenter> {
	}

	interface MyView extends View, HasUiHandlers<FavoriteGroupsUiHandlers> {
	}

  FavoriteGroupGridPresenter presenter;

	@Inject
	FavoriteGroupsPresenter(
			EventBus eventBus, MyView view, MyProxy proxy, FavoriteGroupGridPresenter favoriteGroupGridPresenter) {
		super(eventBus, view, proxy, ApplicationPresenter.SLOT_MAIN);
		this.presenter = favoriteGroupGridPresenter;
		getView().setUiHandlers(this);
	}
  
	@Override
	protected void onBind() {
		// Binding happens once for the presenter's life, not on each reveal, so the same grid
		// instance stays in this slot every time the user returns to the page.
		setInSlot(SLOT_FAVORITE_GROUPS, presenter);
	}

}
