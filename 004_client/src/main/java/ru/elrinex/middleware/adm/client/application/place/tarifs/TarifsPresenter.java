/*
 * Builds the tariffs page. The place proxy for the tarifs token reveals this presenter in the
 * application's main slot, and the bind step embeds the injected tariff grid presenter in this
 * page's single slot.
 */
package ru.elrinex.middleware.adm.client.application.place.tarifs;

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
import ru.elrinex.middleware.adm.client.application.widget.grid.TarifGridPresenter;

/**
 * Презентер для работы с тарифами
 */
public class TarifsPresenter
        extends Presenter<TarifsPresenter.MyView, TarifsPresenter.MyProxy>
        implements TarifsUiHandlers {

    /** Слот для внедрения грида с тарифами */
    public static final SingleSlot<TarifGridPresenter> SLOT_TARIFS = new SingleSlot<>();

    /**
     * ProxyPlace ties this presenter to the tarifs history token, so it is revealed through the
     * place manager.
     */
    @ProxyStandard
    @NameToken("tarifs")
    interface MyProxy extends ProxyPlace<TarifsPresenter> {
    }

    interface MyView extends View, HasUiHandlers<TarifsUiHandlers> {
    }

    /** Внедряемый презентер грида с тарифами */
    TarifGridPresenter presenter;

    @Inject
    TarifsPresenter(
            final EventBus eventBus,
            final MyView view,
            final MyProxy proxy,
            final TarifGridPresenter tarifGridPresenter) {
        super(eventBus, view, proxy, (GwtEvent.Type) ApplicationPresenter.SLOT_MAIN);
        // Kept until onBind, which is where the grid is placed into the slot.
        this.presenter = tarifGridPresenter;
        getView().setUiHandlers(this);
    }

    @Override
    protected void onBind() {
        // Replaces any content of SLOT_TARIFS with the grid; called once per presenter lifetime at
        // binding.
        setInSlot(SLOT_TARIFS, presenter);
    }
}
