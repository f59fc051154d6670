/*
 * Wires the provider editor: Guice injects the view, the REST delegate for ProviderResource and
 * the grid properties, and the constructor hands them, with Provider.class, to
 * AbstractEditorPresenter. The class adds no behaviour; ids are Integer.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.provider;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.ProviderProperties;
import ru.elrinex.middleware.api.admin.resource.ProviderResource;
import ru.elrinex.middleware.model.Provider;

/**
 * Editor of one provider with its domains, networks, free channels, report dates and key pairs.
 */
public class ProviderEditorPresenter extends AbstractEditorPresenter<Provider, Integer, ProviderResource> {

    @Inject
    public ProviderEditorPresenter(EventBus eventBus, ProviderEditorView view,
                                   ResourceDelegate<ProviderResource> resourceDelegate, ProviderProperties properties) {
        // Generic type arguments are erased at run time, so the entity class is handed over as a
        // value.
        super(eventBus, view, Provider.class, resourceDelegate, properties);
    }
}
