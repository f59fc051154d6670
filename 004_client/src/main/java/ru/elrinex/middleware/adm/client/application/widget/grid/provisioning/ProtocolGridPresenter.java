/*
 * Grid presenter for Protocol entities that plugs ProtocolGrid, the ProtocolResource REST delegate
 * and ProtocolEditorPresenter into the generic grid presenter. The nested View only wraps the
 * injected grid, so the base class gets a view typed to ProtocolGrid.
 */
package ru.elrinex.middleware.adm.client.application.widget.grid.provisioning;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridView;
import ru.elrinex.middleware.adm.client.application.ui.grid.provisioning.ProtocolGrid;
import ru.elrinex.middleware.adm.client.application.widget.editor.provisioning.protocol.ProtocolEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.provisioning.ProtocolProperties;
import ru.elrinex.middleware.api.admin.resource.provisioning.ProtocolResource;
import ru.elrinex.middleware.model.provisioning.Protocol;

public class ProtocolGridPresenter
        extends AbstractGridPresenter<Protocol, Integer, ProtocolResource, ProtocolEditorPresenter> {

    /**
     * Static so Guice can build it without an outer instance; it is injected into the presenter
     * constructor below.
     */
    static class View extends AbstractGridView<Protocol, Integer, ProtocolGrid> {
        @Inject
        public View(ProtocolGrid grid) {
            super(grid);
        }
    }

    @Inject
    public ProtocolGridPresenter(EventBus eventBus, View view,
            ResourceDelegate<ProtocolResource> resourceDelegate,
            ProtocolProperties properties) {

        // Passes Protocol.class and the properties so the base presenter knows the entity type and
        // how to access its key.
        super(eventBus, view, Protocol.class, resourceDelegate, properties);
    }
}
