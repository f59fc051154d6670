/*
 * Builds the VOD persons page. Navigating to the persons token reveals this presenter in the
 * application's main slot, and the injected person grid presenter is put into the page's single
 * slot during binding.
 */
package ru.elrinex.middleware.adm.client.application.place.vod.persons;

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
import ru.elrinex.middleware.adm.client.application.widget.grid.vod.PersonGridPresenter;

/**
 * Презентер для персон
 */
public class PersonsPresenter
        extends Presenter<PersonsPresenter.MyView, PersonsPresenter.MyProxy>
        implements PersonsUiHandlers {

    /** Слот для внедрения грида персон */
    public static final SingleSlot<PersonGridPresenter> SLOT_PERSON = new SingleSlot<>();

    /**
     * Standard proxy, bundled with the main module, registered under the persons token.
     */
    @ProxyStandard
    @NameToken("persons")
    interface MyProxy extends ProxyPlace<PersonsPresenter> {
    }

    interface MyView extends View, HasUiHandlers<PersonsUiHandlers> {
    }

    /** Внедряемый презентер для грида персон */
    PersonGridPresenter presenter;

    @Inject
    PersonsPresenter(
            final EventBus eventBus,
            final MyView view,
            final MyProxy proxy,
            final PersonGridPresenter personGridPresenter) {
        super(eventBus, view, proxy, (GwtEvent.Type) ApplicationPresenter.SLOT_MAIN);
        this.presenter = personGridPresenter;
        // Must come after super, which sets the view; the view then holds this presenter as its UI
        // handler.
        getView().setUiHandlers(this);
    }

    @Override
    protected void onBind() {
        // Binding runs once per presenter, so the grid is inserted only once; setting the slot
        // again would swap out its content.
        setInSlot(SLOT_PERSON, presenter);
    }
}
