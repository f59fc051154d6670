/*
 * Connects the provider network editor view to ProviderNetworkResource. Guice supplies the view,
 * REST delegate and grid properties, and the constructor forwards them with ProviderNetwork.class
 * to AbstractEditorPresenter. The class has no behaviour of its own.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.provider_network;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.ProviderNetworkProperties;
import ru.elrinex.middleware.api.admin.resource.ProviderNetworkResource;
import ru.elrinex.middleware.model.ProviderNetwork;

/**
 * Editor presenter for provider networks, working through ProviderNetworkResource.
 */
public class ProviderNetworkEditorPresenter extends AbstractEditorPresenter<ProviderNetwork, Integer, ProviderNetworkResource> {

    @Inject
    public ProviderNetworkEditorPresenter(EventBus eventBus, ProviderNetworkEditorView view,
            ResourceDelegate<ProviderNetworkResource> delegate, ProviderNetworkProperties properties) {
        // The entity class goes in as a value because generic type arguments are erased at run
        // time.
        super(eventBus, view, ProviderNetwork.class, delegate, properties);
    }
}
