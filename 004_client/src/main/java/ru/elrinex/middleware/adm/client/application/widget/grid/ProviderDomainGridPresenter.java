/*
 * Shows provider domains in a grid: a nested view wraps the injected ProviderDomainGrid, and the
 * constructor passes the event bus, view, entity class, REST delegate and property access to
 * AbstractGridPresenter. Nothing is overridden, so all behaviour comes from the base.
 */
package ru.elrinex.middleware.adm.client.application.widget.grid;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridView;
import ru.elrinex.middleware.adm.client.application.ui.grid.ProviderDomainGrid;
import ru.elrinex.middleware.adm.client.application.widget.editor.provider_domain.ProviderDomainEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.ProviderDomainProperties;
import ru.elrinex.middleware.api.admin.resource.ProviderDomainResource;
import ru.elrinex.middleware.model.ProviderDomain;

/**
 * Grid of provider domains with the base grid behaviour; editing goes through ProviderDomainEditorPresenter.
 */
public class ProviderDomainGridPresenter
        extends AbstractGridPresenter<ProviderDomain, Integer, ProviderDomainResource, ProviderDomainEditorPresenter> {

    /**
     * Unchanged base grid view, built by Guice around the injected grid.
     */
    static class View extends AbstractGridView<ProviderDomain, Integer, ProviderDomainGrid> {
        @Inject
        public View(ProviderDomainGrid grid) {
            super(grid);
        }
    }

    /**
     * The ProviderDomain class token and ProviderDomainProperties type the generic base for this
     * entity.
     */
    @Inject
    public ProviderDomainGridPresenter(EventBus eventBus, View view,
            ResourceDelegate<ProviderDomainResource> resourceDelegate,
            ProviderDomainProperties properties) {
        super(eventBus, view, ProviderDomain.class, resourceDelegate, properties);
    }
}
