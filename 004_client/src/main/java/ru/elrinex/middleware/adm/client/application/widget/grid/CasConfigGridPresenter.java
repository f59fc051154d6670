/*
 * Shows CAS configs in a grid: a nested view wraps the injected CasConfigGrid, and the constructor
 * hands the event bus, view, entity class, REST delegate and property access to
 * AbstractGridPresenter. Nothing is overridden, so the base supplies all behaviour.
 */
package ru.elrinex.middleware.adm.client.application.widget.grid;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridView;
import ru.elrinex.middleware.adm.client.application.ui.grid.CasConfigGrid;
import ru.elrinex.middleware.adm.client.application.widget.editor.cas_config.CasConfigEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.CasConfigProperties;
import ru.elrinex.middleware.api.admin.resource.CasConfigResource;
import ru.elrinex.middleware.model.CasConfig;

/**
 * Grid of CAS configs with the base grid behaviour; editing goes through CasConfigEditorPresenter.
 */
public class CasConfigGridPresenter
        extends AbstractGridPresenter<CasConfig, Integer, CasConfigResource, CasConfigEditorPresenter> {

    /**
     * Unchanged base grid view, built by Guice around the injected grid.
     */
    static class View extends AbstractGridView<CasConfig, Integer, CasConfigGrid> {
        @Inject
        public View(CasConfigGrid grid) {
            super(grid);
        }
    }

    /**
     * The CasConfig class token and CasConfigProperties type the generic base for this entity.
     */
    @Inject
    public CasConfigGridPresenter(EventBus eventBus, View view,
            ResourceDelegate<CasConfigResource> resourceDelegate,
            CasConfigProperties properties) {
        super(eventBus, view, CasConfig.class, resourceDelegate, properties);
    }
}
