/*
 * Connects the provider domain editor view to ProviderDomainResource. Guice supplies the view,
 * REST delegate and grid properties, and the constructor passes them with ProviderDomain.class to
 * AbstractEditorPresenter. Nothing else is added.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.provider_domain;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.ProviderDomainProperties;
import ru.elrinex.middleware.api.admin.resource.ProviderDomainResource;
import ru.elrinex.middleware.model.ProviderDomain;

/**
 * Editor presenter for provider domains, working through ProviderDomainResource.
 */
public class ProviderDomainEditorPresenter extends AbstractEditorPresenter<ProviderDomain, Integer, ProviderDomainResource> {

    @Inject
    public ProviderDomainEditorPresenter(EventBus eventBus, ProviderDomainEditorView view,
            ResourceDelegate<ProviderDomainResource> delegate, ProviderDomainProperties properties) {
        // The class literal gives the superclass the entity type, which erasure removes from the
        // generic arguments.
        super(eventBus, view, ProviderDomain.class, delegate, properties);
    }
}
