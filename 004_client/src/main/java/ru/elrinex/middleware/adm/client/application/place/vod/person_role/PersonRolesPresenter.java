/*
 * Builds the person roles page of the VOD section. The proxy reveals it in the application's main
 * slot for the person_roles token, and at bind time the injected person role grid presenter fills
 * this page's single slot.
 */
package ru.elrinex.middleware.adm.client.application.place.vod.person_role;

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
import ru.elrinex.middleware.adm.client.application.widget.grid.vod.PersonRoleGridPresenter;

public class PersonRolesPresenter
        extends Presenter<PersonRolesPresenter.MyView, PersonRolesPresenter.MyProxy>
        implements PersonRolesUiHandlers {

    /**
     * Single slot holding the person role grid; only one presenter can occupy it at a time.
     */
    public static final SingleSlot<PersonRoleGridPresenter> SLOT_PERSON_ROLES = new SingleSlot<>();

    @ProxyStandard
    @NameToken("person_roles")
    interface MyProxy extends ProxyPlace<PersonRolesPresenter> {
    }

    interface MyView extends View, HasUiHandlers<PersonRolesUiHandlers> {
    }

    /** Внедряемый презентер грида ролей персон */
    PersonRoleGridPresenter presenter;

    @Inject
    PersonRolesPresenter(
            final EventBus eventBus,
            final MyView view,
            final MyProxy proxy,
            final PersonRoleGridPresenter personRoleGridPresenter) {
        // Reveal requests go to the application's main slot through this raw-cast event type.
        super(eventBus, view, proxy, (GwtEvent.Type) ApplicationPresenter.SLOT_MAIN);
        this.presenter = personRoleGridPresenter;
        getView().setUiHandlers(this);
    }

    @Override
    protected void onBind() {
        // Attaching the grid in onBind means it is added once and survives the page being hidden
        // and shown again.
        setInSlot(SLOT_PERSON_ROLES, presenter);
    }
}
