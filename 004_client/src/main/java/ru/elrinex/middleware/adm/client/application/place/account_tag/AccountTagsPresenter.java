/*
 * Place presenter for the "account_tags" name token. On reveal it shows its view inside
 * ApplicationPresenter's SLOT_MAIN, and on bind it puts the injected account-tag grid presenter
 * into its own single slot. The grid does the data work; this presenter only hosts it inside the
 * application layout.
 */
package ru.elrinex.middleware.adm.client.application.place.account_tag;

import com.google.gwt.event.shared.GwtEvent;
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
import ru.elrinex.middleware.adm.client.application.widget.grid.AccountTagGridPresenter;

public class AccountTagsPresenter extends
    Presenter<AccountTagsPresenter.MyView, AccountTagsPresenter.MyProxy> implements AccountTagsUiHandlers {
  @NameToken("account_tags")
  @ProxyStandard
  interface MyProxy extends ProxyPlace<AccountTagsPresenter> {
  }

  interface MyView extends View, HasUiHandlers<AccountTagsUiHandlers> {
  }

  /**
   * A single slot typed to the grid presenter, so only that presenter type can be set here.
   */
  public static final SingleSlot<AccountTagGridPresenter> SLOT_ACCOUNT_TAG = new SingleSlot<AccountTagGridPresenter>();
  AccountTagGridPresenter presenter;

  @Inject
  AccountTagsPresenter(EventBus eventBus,
      MyView view,
      MyProxy proxy,
      AccountTagGridPresenter accountTagGridPresenter) {
    // The cast makes SLOT_MAIN fit the GwtEvent.Type parameter of the Presenter constructor used
    // here.
    super(eventBus, view, proxy, (GwtEvent.Type) ApplicationPresenter.SLOT_MAIN);
    presenter = accountTagGridPresenter;
    getView().setUiHandlers(this);
  }

  @Override
  protected void onBind() {
    // Placing the grid in onBind, not in the constructor, waits until the presenter is bound to
    // the framework.
    setInSlot(SLOT_ACCOUNT_TAG, presenter);
  }

}
