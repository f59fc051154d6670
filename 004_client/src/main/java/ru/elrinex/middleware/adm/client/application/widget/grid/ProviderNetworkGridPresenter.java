/*
 * Shows provider networks in a grid: the nested view wraps the injected ProviderNetworkGrid, and
 * the constructor hands the event bus, view, entity class, REST delegate and property access to
 * AbstractGridPresenter. No method is overridden, so the base supplies every behaviour.
 */
package ru.elrinex.middleware.adm.client.application.widget.grid;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridView;
import ru.elrinex.middleware.adm.client.application.ui.grid.ProviderNetworkGrid;
import ru.elrinex.middleware.adm.client.application.widget.editor.provider_network.ProviderNetworkEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.ProviderNetworkProperties;
import ru.elrinex.middleware.api.admin.resource.ProviderNetworkResource;
import ru.elrinex.middleware.model.ProviderNetwork;

/**
 * Grid of provider networks with the base grid behaviour; editing goes through ProviderNetworkEditorPresenter.
 */
public class ProviderNetworkGridPresenter
        extends AbstractGridPresenter<ProviderNetwork, Integer, ProviderNetworkResource, ProviderNetworkEditorPresenter> {

    /**
     * Unchanged base grid view around the injected grid.
     */
    static class View extends AbstractGridView<ProviderNetwork, Integer, ProviderNetworkGrid> {
        @Inject
        public View(ProviderNetworkGrid grid) {
            super(grid);
        }
    }

    /**
     * The ProviderNetwork class token and ProviderNetworkProperties type the generic base for this
     * entity.
     */
    @Inject
    public ProviderNetworkGridPresenter(EventBus eventBus, View view,
            ResourceDelegate<ProviderNetworkResource> resourceDelegate,
            ProviderNetworkProperties properties) {
        super(eventBus, view, ProviderNetwork.class, resourceDelegate, properties);
    }
}
