/*
 * Shows CAS servers in a grid: the nested view wraps the injected CasServerGrid, and the
 * constructor passes the event bus, view, entity class, REST delegate and property access on to
 * AbstractGridPresenter. No method is overridden, so all behaviour is the base's.
 */
package ru.elrinex.middleware.adm.client.application.widget.grid;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridView;
import ru.elrinex.middleware.adm.client.application.ui.grid.CasServerGrid;
import ru.elrinex.middleware.adm.client.application.widget.editor.cas_server.CasServerEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.CasServerProperties;
import ru.elrinex.middleware.api.admin.resource.CasServerResource;
import ru.elrinex.middleware.model.CasServer;

/**
 * Grid of CAS servers with the base grid behaviour; editing goes through CasServerEditorPresenter.
 */
public class CasServerGridPresenter
        extends AbstractGridPresenter<CasServer, Integer, CasServerResource, CasServerEditorPresenter> {

    /**
     * Unchanged base grid view around the injected grid.
     */
    static class View extends AbstractGridView<CasServer, Integer, CasServerGrid> {
        @Inject
        public View(CasServerGrid grid) {
            super(grid);
        }
    }

    /**
     * The CasServer class token and CasServerProperties type the generic base for this entity.
     */
    @Inject
    public CasServerGridPresenter(EventBus eventBus, View view,
            ResourceDelegate<CasServerResource> resourceDelegate,
            CasServerProperties properties) {
        super(eventBus, view, CasServer.class, resourceDelegate, properties);
    }
}
