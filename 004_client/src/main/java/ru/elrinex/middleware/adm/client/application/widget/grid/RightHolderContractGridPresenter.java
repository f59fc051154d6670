/*
 * Shows rights-holder contracts in a grid: a nested view wraps the injected
 * RightHolderContractGrid, and the constructor gives the event bus, view, entity class, REST
 * delegate and property access to AbstractGridPresenter. Nothing is overridden, so all loading and
 * grid behaviour is the base's.
 */
package ru.elrinex.middleware.adm.client.application.widget.grid;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridView;
import ru.elrinex.middleware.adm.client.application.ui.grid.RightHolderContractGrid;
import ru.elrinex.middleware.adm.client.application.widget.editor.right_holder_contract.RightHolderContractEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.RightHolderContractProperties;
import ru.elrinex.middleware.api.admin.resource.RightHolderContractResource;
import ru.elrinex.middleware.model.RightHolderContract;

/**
 * Grid presenter for rights-holder contracts; editing goes through RightHolderContractEditorPresenter.
 */
public class RightHolderContractGridPresenter
        extends AbstractGridPresenter<RightHolderContract, Integer, RightHolderContractResource, RightHolderContractEditorPresenter> {

    /**
     * Unchanged base grid view, built by Guice around the injected grid.
     */
    static class View extends AbstractGridView<RightHolderContract, Integer, RightHolderContractGrid> {
        @Inject
        public View(RightHolderContractGrid grid) {
            super(grid);
        }
    }

    /**
     * The RightHolderContract class token and properties type the generic base for this entity and
     * its properties.
     */
    @Inject
    public RightHolderContractGridPresenter(EventBus eventBus, View view,
            ResourceDelegate<RightHolderContractResource> resourceDelegate,
            RightHolderContractProperties properties) {
        super(eventBus, view, RightHolderContract.class, resourceDelegate, properties);
    }
}
