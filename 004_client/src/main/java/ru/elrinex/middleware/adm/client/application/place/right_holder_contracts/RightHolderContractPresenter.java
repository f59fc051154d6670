/*
 * Builds the right-holder contracts page as a GWTP place. When the right_holder_contracts token is
 * opened, the proxy reveals this presenter in the application's main slot. At bind time the
 * injected contract grid presenter is set into this page's single slot.
 */
package ru.elrinex.middleware.adm.client.application.place.right_holder_contracts;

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
import ru.elrinex.middleware.adm.client.application.widget.grid.RightHolderContractGridPresenter;

/**
 * Презентер страницы договоров правообладателей
 */
public class RightHolderContractPresenter
        extends Presenter<RightHolderContractPresenter.MyView, RightHolderContractPresenter.MyProxy>
        implements RightHolderContractUiHandlers {

    /** Внедряемый слот с гридом договоров */
    public static final SingleSlot<RightHolderContractGridPresenter> SLOT_RIGHT_HOLDER_CONTRACT = new SingleSlot<>();

    /**
     * Standard proxy with no code splitting; the name token maps the URL fragment to this
     * presenter.
     */
    @ProxyStandard
    @NameToken("right_holder_contracts")
    interface MyProxy extends ProxyPlace<RightHolderContractPresenter> {
    }

    interface MyView extends View, HasUiHandlers<RightHolderContractUiHandlers> {
    }

    /** Внедряемый презентер грида договоров */
    RightHolderContractGridPresenter presenter;

    @Inject
    RightHolderContractPresenter(
            final EventBus eventBus,
            final MyView view,
            final MyProxy proxy,
            final RightHolderContractGridPresenter rightHolderContractGridPresenter) {
        // The raw cast picks the constructor that takes a reveal event type, so revealing this
        // page fills the application's main slot.
        super(eventBus, view, proxy, (GwtEvent.Type) ApplicationPresenter.SLOT_MAIN);
        this.presenter = rightHolderContractGridPresenter;
        getView().setUiHandlers(this);
    }

    @Override
    protected void onBind() {
        // Bind happens once, so the grid is attached a single time and kept across later reveals.
        setInSlot(SLOT_RIGHT_HOLDER_CONTRACT, presenter);
    }
}
