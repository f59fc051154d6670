/*
 * UiBinder view of the persons page; whatever the presenter sets into SLOT_PERSON is placed in the
 * container its template declares.
 */
package ru.elrinex.middleware.adm.client.application.place.vod.persons;

import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewWithUiHandlers;
import com.sencha.gxt.widget.core.client.container.Container;

/**
 * Page of the persons: one container that holds the grid.
 */
public class PersonsView extends ViewWithUiHandlers<PersonsUiHandlers> implements PersonsPresenter.MyView {

    /**
     * Builds the Container root from this class's template and fills container during that call.
     */
    interface Binder extends UiBinder<Container, PersonsView> {
    }

    /**
     * Null until createAndBindUi returns.
     */
    @UiField
    Container container;

    @Inject
    PersonsView(Binder uiBinder) {
        initWidget(uiBinder.createAndBindUi(this));
        // Must come after createAndBindUi, so that container is already set when the grid slot is
        // bound to it.
        bindSlot(PersonsPresenter.SLOT_PERSON, container);
    }
}
