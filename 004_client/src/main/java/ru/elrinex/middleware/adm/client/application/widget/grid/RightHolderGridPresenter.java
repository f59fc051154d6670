/*
 * Shows right holders in a grid: the nested view wraps the injected RightHolderGrid, and the
 * constructor passes the event bus, view, entity class, REST delegate and property access to
 * AbstractGridPresenter. No method is overridden, so the base provides all behaviour.
 */
package ru.elrinex.middleware.adm.client.application.widget.grid;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridView;
import ru.elrinex.middleware.adm.client.application.ui.grid.RightHolderGrid;
import ru.elrinex.middleware.adm.client.application.widget.editor.right_holder.RightHolderEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.RightHolderProperties;
import ru.elrinex.middleware.api.admin.resource.RightHolderResource;
import ru.elrinex.middleware.model.RightHolder;

/**
 * Grid presenter for right holders; editing goes through RightHolderEditorPresenter.
 */
public class RightHolderGridPresenter
        extends AbstractGridPresenter<RightHolder, Integer, RightHolderResource, RightHolderEditorPresenter> {

    /**
     * Unchanged base grid view around the injected grid.
     */
    static class View extends AbstractGridView<RightHolder, Integer, RightHolderGrid> {
        @Inject
        public View(RightHolderGrid grid) {
            super(grid);
        }
    }

    /**
     * The RightHolder class token and RightHolderProperties type the generic base for this entity.
     */
    @Inject
    public RightHolderGridPresenter(EventBus eventBus, View view,
            ResourceDelegate<RightHolderResource> resourceDelegate,
            RightHolderProperties properties) {
        super(eventBus, view, RightHolder.class, resourceDelegate, properties);
    }
}
