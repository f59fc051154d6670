/*
 * UiBinder view of the right holders page; the presenter's content for SLOT_RIGHT_HOLDER is placed
 * in the container its template declares.
 */
package ru.elrinex.middleware.adm.client.application.place.right_holders;

import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewWithUiHandlers;
import com.sencha.gxt.widget.core.client.container.Container;

/**
 * Page of the right holders: one container that holds the grid.
 */
public class RightHolderView extends ViewWithUiHandlers<RightHolderUiHandlers> implements RightHolderPresenter.MyView {

    /**
     * Builds the Container root from this class's template and fills container during the call.
     */
    interface Binder extends UiBinder<Container, RightHolderView> {
    }

    /**
     * Stays null until createAndBindUi returns.
     */
    @UiField
    Container container;

    @Inject
    RightHolderView(Binder uiBinder) {
        initWidget(uiBinder.createAndBindUi(this));
        // Must come after createAndBindUi, so that container is already set when the grid slot is
        // bound to it.
        bindSlot(RightHolderPresenter.SLOT_RIGHT_HOLDER, container);
    }
}
