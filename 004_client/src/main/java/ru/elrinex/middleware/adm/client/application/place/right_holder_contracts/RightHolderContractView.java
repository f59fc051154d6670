/*
 * UiBinder view of the rights-holder contracts page; content set into SLOT_RIGHT_HOLDER_CONTRACT
 * by the presenter is shown inside the template's container.
 */
package ru.elrinex.middleware.adm.client.application.place.right_holder_contracts;

import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewWithUiHandlers;
import com.sencha.gxt.widget.core.client.container.Container;

/**
 * Page of the rights-holder contracts: one container that holds the grid.
 */
public class RightHolderContractView extends ViewWithUiHandlers<RightHolderContractUiHandlers> implements RightHolderContractPresenter.MyView {

    /**
     * Creates the Container root from this class's template; initWidget makes it the widget of
     * this view.
     */
    interface Binder extends UiBinder<Container, RightHolderContractView> {
    }

    /**
     * Filled by UiBinder from the element with the matching ui:field name.
     */
    @UiField
    Container container;

    @Inject
    RightHolderContractView(Binder uiBinder) {
        initWidget(uiBinder.createAndBindUi(this));
        // Must come after createAndBindUi, so that container is already set when the grid slot is
        // bound to it.
        bindSlot(RightHolderContractPresenter.SLOT_RIGHT_HOLDER_CONTRACT, container);
    }
}
