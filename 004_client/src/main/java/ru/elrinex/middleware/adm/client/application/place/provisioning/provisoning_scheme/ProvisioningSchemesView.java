/*
 * UiBinder view of the provisioning schemes page; anything the presenter sets into
 * SLOT_PROVISIONING_SCHEMES appears inside the container declared by the template.
 */
package ru.elrinex.middleware.adm.client.application.place.provisioning.provisoning_scheme;

import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewWithUiHandlers;
import com.sencha.gxt.widget.core.client.container.Container;

/**
 * Page of the provisioning schemes: one container that holds the grid.
 */
public class ProvisioningSchemesView extends ViewWithUiHandlers<ProvisioningSchemesUiHandlers> implements ProvisioningSchemesPresenter.MyView {

    /**
     * Builds the Container root from this class's template and assigns the container field during
     * that call.
     */
    interface Binder extends UiBinder<Container, ProvisioningSchemesView> {
    }

    /**
     * Must match a ui:field name in the template, or UiBinder generation fails.
     */
    @UiField
    Container container;

    @Inject
    ProvisioningSchemesView(Binder uiBinder) {
        initWidget(uiBinder.createAndBindUi(this));
        // Must come after createAndBindUi, so that container is already set when the grid slot is
        // bound to it.
        bindSlot(ProvisioningSchemesPresenter.SLOT_PROVISIONING_SCHEMES, container);
    }
}
