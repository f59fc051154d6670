/*
 * Serves the "age_groups" history token with a page that is revealed inside the application's main
 * slot and hosts the injected age group grid presenter in one nested slot, set once on binding.
 */
package ru.elrinex.middleware.adm.client.application.place.age_groups;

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
import ru.elrinex.middleware.adm.client.application.widget.grid.AgeGroupGridPresenter;

public class AgeGroupsPresenter extends Presenter<AgeGroupsPresenter.MyView, AgeGroupsPresenter.MyProxy>
        implements AgeGroupsUiHandlers {

    /**
     * Single slot for the age group grid; a second setInSlot would replace the first child.
     */
    public static final SingleSlot<AgeGroupGridPresenter> SLOT_AGE_GROUP = new SingleSlot<>();

    AgeGroupGridPresenter presenter;

    @Inject
    AgeGroupsPresenter(EventBus eventBus,
                       MyView view,
                       MyProxy proxy,
                       AgeGroupGridPresenter presenter) {
        // Passing SLOT_MAIN cast to an event type makes the framework reveal this presenter in
        // ApplicationPresenter's main slot when its token is visited.
        super(eventBus, view, proxy, (GwtEvent.Type) ApplicationPresenter.SLOT_MAIN);

        this.presenter = presenter;

        // Connects the view to this presenter as its handler for user actions.
        getView().setUiHandlers(this);
    }

    @Override
    protected void onBind() {
        // Runs once at bind time, before the first reveal, so the grid is ready when the page
        // first appears.
        setInSlot(SLOT_AGE_GROUP, presenter);
    }

    @NameToken("age_groups")
    @ProxyStandard
    interface MyProxy extends ProxyPlace<AgeGroupsPresenter> {}

    interface MyView extends View, HasUiHandlers<AgeGroupsUiHandlers> {}
}
