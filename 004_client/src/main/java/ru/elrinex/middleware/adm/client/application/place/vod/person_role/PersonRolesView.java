/*
 * UiBinder view of the person roles page; the presenter fills SLOT_PERSON_ROLES, and the content
 * appears in the template's container.
 */
package ru.elrinex.middleware.adm.client.application.place.vod.person_role;

import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewWithUiHandlers;
import com.sencha.gxt.widget.core.client.container.Container;

/**
 * Page of the person roles: one container that holds the grid.
 */
public class PersonRolesView extends ViewWithUiHandlers<PersonRolesUiHandlers> implements PersonRolesPresenter.MyView {

    /**
     * Builds the Container root from this class's template; initWidget then makes it this view's
     * widget.
     */
    interface Binder extends UiBinder<Container, PersonRolesView> {
    }

    /**
     * Set by UiBinder from the template element with the same ui:field name.
     */
    @UiField
    Container container;

    @Inject
    PersonRolesView(Binder uiBinder) {
        initWidget(uiBinder.createAndBindUi(this));
        // Must come after createAndBindUi, so that container is already set when the grid slot is
        // bound to it.
        bindSlot(PersonRolesPresenter.SLOT_PERSON_ROLES, container);
    }
}
