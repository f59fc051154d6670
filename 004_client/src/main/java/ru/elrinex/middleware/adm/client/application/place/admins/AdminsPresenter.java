/*
 * Maps the "admins" history token to a page shown in the application's main slot, which embeds an
 * injected admin grid presenter in a single nested slot as soon as it is bound.
 */
package ru.elrinex.middleware.adm.client.application.place.admins;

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
import ru.elrinex.middleware.adm.client.application.widget.grid.AdminGridPresenter;

public class AdminsPresenter extends Presenter<AdminsPresenter.MyView, AdminsPresenter.MyProxy>
        implements AdminsUiHandlers {

    /**
     * A single slot keeps one child at a time, so only the admin grid can occupy it.
     */
    public static final SingleSlot<AdminGridPresenter> SLOT_ADMIN = new SingleSlot<>();

    AdminGridPresenter presenter;

    @Inject
    AdminsPresenter(EventBus eventBus,
                    MyView view,
                    MyProxy proxy,
                    AdminGridPresenter presenter) {
        // Casting SLOT_MAIN to an event type picks the reveal-in-parent constructor, placing this
        // view in ApplicationPresenter's main area.
        super(eventBus, view, proxy, (GwtEvent.Type) ApplicationPresenter.SLOT_MAIN);

        this.presenter = presenter;

        getView().setUiHandlers(this);
    }

    @Override
    protected void onBind() {
        // Done in onBind rather than on each reveal, so the same grid instance is reused every
        // time the page opens.
        setInSlot(SLOT_ADMIN, presenter);
    }

    @NameToken("admins")
    @ProxyStandard
    interface MyProxy extends ProxyPlace<AdminsPresenter> {}

    interface MyView extends View, HasUiHandlers<AdminsUiHandlers> {}
}
