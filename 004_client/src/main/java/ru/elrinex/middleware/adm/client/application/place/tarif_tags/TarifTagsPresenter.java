/*
 * Builds the tariff tags page, which is revealed in the application's main slot for the tarif_tags
 * token. Once bound, it embeds the injected tariff tag grid presenter in its single slot, and the
 * view is given this presenter as its UI handler target.
 */
package ru.elrinex.middleware.adm.client.application.place.tarif_tags;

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
import ru.elrinex.middleware.adm.client.application.widget.grid.TarifTagGridPresenter;

/**
 * Презентер работы с тэгами тарифов
 */
public class TarifTagsPresenter
        extends Presenter<TarifTagsPresenter.MyView, TarifTagsPresenter.MyProxy>
        implements TarifTagsUiHandlers {

    /** Слот для грида тэгов тарифов */
    public static final SingleSlot<TarifTagGridPresenter> SLOT_TARIF_TAGS = new SingleSlot<>();

    @ProxyStandard
    @NameToken("tarif_tags")
    interface MyProxy extends ProxyPlace<TarifTagsPresenter> {
    }

    interface MyView extends View, HasUiHandlers<TarifTagsUiHandlers> {
    }

    /** Внедряемый презентер грида тэгов тарифов */
    TarifTagGridPresenter presenter;

    @Inject
    TarifTagsPresenter(
            final EventBus eventBus,
            final MyView view,
            final MyProxy proxy,
            final TarifTagGridPresenter tarifTagGridPresenter) {
        // Casting SLOT_MAIN to the raw GwtEvent.Type chooses the reveal-type constructor; the
        // reveal places this page in the main area of the application layout.
        super(eventBus, view, proxy, (GwtEvent.Type) ApplicationPresenter.SLOT_MAIN);
        this.presenter = tarifTagGridPresenter;
        getView().setUiHandlers(this);
    }

    @Override
    protected void onBind() {
        // Done in onBind rather than on reveal, so the grid is inserted once, not on every
        // navigation back to the page.
        setInSlot(SLOT_TARIF_TAGS, presenter);
    }
}
