/*
 * Handles the "cas_configs" history token: the page is revealed in the application's main slot and
 * shows the injected CAS config grid presenter, which it puts into its own single slot once when
 * bound.
 */
package ru.elrinex.middleware.adm.client.application.place.cas_configs;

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
import ru.elrinex.middleware.adm.client.application.widget.grid.CasConfigGridPresenter;

public class CasConfigPresenter extends Presenter<CasConfigPresenter.MyView, CasConfigPresenter.MyProxy>
        implements CasConfigUiHandlers {

    /**
     * Nested single slot; it holds only the CAS config grid, and a new value replaces the old one.
     */
    public static final SingleSlot<CasConfigGridPresenter> SLOT_CAS_CONFIG = new SingleSlot<>();

    CasConfigGridPresenter presenter;

    @Inject
    CasConfigPresenter(EventBus eventBus,
                       MyView view,
                       MyProxy proxy,
                       CasConfigGridPresenter presenter) {
        // The cast lets the constructor take SLOT_MAIN as an event type, so the page is revealed
        // inside ApplicationPresenter's main slot.
        super(eventBus, view, proxy, (GwtEvent.Type) ApplicationPresenter.SLOT_MAIN);

        this.presenter = presenter;

        // Registers this presenter as the view's UI handler.
        getView().setUiHandlers(this);
    }

    @Override
    protected void onBind() {
        // onBind fires once per presenter, so the grid is inserted only once and is not re-created
        // on later visits.
        setInSlot(SLOT_CAS_CONFIG, presenter);
    }

    @NameToken("cas_configs")
    @ProxyStandard
    interface MyProxy extends ProxyPlace<CasConfigPresenter> {}

    interface MyView extends View, HasUiHandlers<CasConfigUiHandlers> {}
}
