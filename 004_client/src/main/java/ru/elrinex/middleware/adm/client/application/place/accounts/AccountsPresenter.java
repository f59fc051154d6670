/*
 * Binds the "accounts" history token to a page whose view is revealed in the application's main
 * slot and which, once bound, shows an injected account grid presenter in its own single slot.
 */
package ru.elrinex.middleware.adm.client.application.place.accounts;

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
import ru.elrinex.middleware.adm.client.application.widget.grid.AccountGridPresenter;

public class AccountsPresenter extends Presenter<AccountsPresenter.MyView, AccountsPresenter.MyProxy> implements AccountsUiHandlers {

    /**
     * Holds at most one child presenter; setting it again replaces the previous one.
     */
    public static final SingleSlot<AccountGridPresenter> SLOT_ACCOUNT = new SingleSlot<>();

    AccountGridPresenter presenter;

    @Inject
    AccountsPresenter(EventBus eventBus,
                      MyView view,
                      MyProxy proxy,
                      AccountGridPresenter presenter) {
        // The cast selects the constructor overload taking an event type, so navigating here
        // reveals this view inside ApplicationPresenter's main slot.
        super(eventBus, view, proxy, (GwtEvent.Type) ApplicationPresenter.SLOT_MAIN);

        this.presenter = presenter;

        getView().setUiHandlers(this);
    }

    @Override
    protected void onBind() {
        // onBind runs once, so the grid is placed a single time and stays across later reveals.
        setInSlot(SLOT_ACCOUNT, presenter);
    }

    @NameToken("accounts")
    @ProxyStandard
    interface MyProxy extends ProxyPlace<AccountsPresenter> {}

    interface MyView extends View, HasUiHandlers<AccountsUiHandlers> {}
}
