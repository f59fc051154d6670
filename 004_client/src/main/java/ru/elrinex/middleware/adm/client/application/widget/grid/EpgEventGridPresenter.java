/*
 * Shows EPG events in a grid through AbstractGridPresenter, with the nested view wrapping the
 * injected EpgEventGrid. Unlike most grids here the id type parameter is Long, and it must match
 * in the presenter, the view and the resource.
 */
package ru.elrinex.middleware.adm.client.application.widget.grid;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridView;
import ru.elrinex.middleware.adm.client.application.ui.grid.EpgEventGrid;
import ru.elrinex.middleware.adm.client.application.widget.editor.epg_event.EpgEventEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.EpgEventProperties;
import ru.elrinex.middleware.api.admin.resource.EpgEventResource;
import ru.elrinex.middleware.model.EpgEvent;

/**
 * Grid of EPG events, keyed by Long ids.
 */
public class EpgEventGridPresenter
        extends AbstractGridPresenter<EpgEvent, Long, EpgEventResource, EpgEventEditorPresenter> {

    /**
     * Unchanged base grid view; its Long id parameter must match the presenter's.
     */
    static class View extends AbstractGridView<EpgEvent, Long, EpgEventGrid> {
        @Inject
        public View(EpgEventGrid grid) {
            super(grid);
        }
    }

    /**
     * The EpgEvent class token and EpgEventProperties type the generic base for this entity.
     */
    @Inject
    public EpgEventGridPresenter(EventBus eventBus, View view, ResourceDelegate<EpgEventResource> resourceDelegate,
                                 EpgEventProperties properties) {
        super(eventBus, view, EpgEvent.class, resourceDelegate, properties);
    }
}
