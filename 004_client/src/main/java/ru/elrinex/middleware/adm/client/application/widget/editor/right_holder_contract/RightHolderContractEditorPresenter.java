/*
 * Connects the rights-holder contract editor view to RightHolderContractResource. Guice injects
 * the view, REST delegate and grid properties, and the constructor hands them with
 * RightHolderContract.class to AbstractEditorPresenter, which holds all the behaviour.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.right_holder_contract;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.RightHolderContractProperties;
import ru.elrinex.middleware.api.admin.resource.RightHolderContractResource;
import ru.elrinex.middleware.model.RightHolderContract;

/**
 * Editor presenter for RightHolderContract entities with Integer ids, working through RightHolderContractResource.
 */
public class RightHolderContractEditorPresenter extends AbstractEditorPresenter<RightHolderContract, Integer, RightHolderContractResource> {

    @Inject
    public RightHolderContractEditorPresenter(EventBus eventBus, RightHolderContractEditorView view,
            ResourceDelegate<RightHolderContractResource> delegate, RightHolderContractProperties properties) {
        // Generic arguments are erased at run time, so the entity type has to travel as a class
        // literal.
        super(eventBus, view, RightHolderContract.class, delegate, properties);
    }
}
