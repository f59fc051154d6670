/*
 * Routes the "cas_servers" history token to a page that appears in the application's main slot and
 * shows an injected CAS server grid presenter through a single nested slot that is filled once, on
 * binding.
 */
package ru.elrinex.middleware.adm.client.application.place.cas_servers;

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
import ru.elrinex.middleware.adm.client.application.widget.grid.CasServerGridPresenter;

public class CasServerPresenter extends Presenter<CasServerPresenter.MyView, CasServerPresenter.MyProxy>
        implements CasServerUiHandlers {

    /**
     * At most one child at a time; placing another presenter here replaces the CAS server grid.
     */
    public static final SingleSlot<CasServerGridPresenter> CAS_SERVERS_SLOT = new SingleSlot<>();

    CasServerGridPresenter presenter;

    @Inject
    CasServerPresenter(EventBus eventBus,
                       MyView view,
                       MyProxy proxy,
                       CasServerGridPresenter presenter) {
        // SLOT_MAIN is cast to an event type to select the constructor that reveals this view
        // inside ApplicationPresenter's main slot.
        super(eventBus, view, proxy, (GwtEvent.Type) ApplicationPresenter.SLOT_MAIN);

        this.presenter = presenter;

        // The view forwards user events to this presenter once handlers are set here.
        getView().setUiHandlers(this);
    }

    @Override
    protected void onBind() {
        // Setting the slot in onBind means it happens once, before the first reveal, and the grid
        // persists across navigations.
        setInSlot(CAS_SERVERS_SLOT, presenter);
    }

    @NameToken("cas_servers")
    @ProxyStandard
    interface MyProxy extends ProxyPlace<CasServerPresenter> {}

    interface MyView extends View, HasUiHandlers<CasServerUiHandlers> {}
}
