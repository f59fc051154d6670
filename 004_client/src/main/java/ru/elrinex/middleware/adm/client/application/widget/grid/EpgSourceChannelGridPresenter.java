/*
 * Shows the channels of EPG sources in a grid: the nested view wraps the injected
 * EpgSourceChannelGrid, and the constructor hands the event bus, view, entity class, REST delegate
 * and property access to AbstractGridPresenter. No method is overridden, so all behaviour comes
 * from the base.
 */
package ru.elrinex.middleware.adm.client.application.widget.grid;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridView;
import ru.elrinex.middleware.adm.client.application.ui.grid.EpgSourceChannelGrid;
import ru.elrinex.middleware.adm.client.application.widget.editor.epg_source_channel.EpgSourceChannelEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.EpgSourceChannelProperties;
import ru.elrinex.middleware.api.admin.resource.EpgSourceChannelResource;
import ru.elrinex.middleware.model.EpgSourceChannel;

/**
 * Grid of the channels of EPG sources, edited through EpgSourceChannelEditorPresenter.
 */
public class EpgSourceChannelGridPresenter extends
        AbstractGridPresenter<EpgSourceChannel, Integer, EpgSourceChannelResource, EpgSourceChannelEditorPresenter> {

    /**
     * Unchanged base grid view around the injected grid.
     */
    static class View extends AbstractGridView<EpgSourceChannel, Integer, EpgSourceChannelGrid> {
        @Inject
        public View(EpgSourceChannelGrid grid) {
            super(grid);
        }
    }

    /**
     * The EpgSourceChannel class token and properties type the generic base for this entity.
     */
    @Inject
    public EpgSourceChannelGridPresenter(EventBus eventBus, View view,
                                         ResourceDelegate<EpgSourceChannelResource> resourceDelegate,
                                         EpgSourceChannelProperties properties) {
        super(eventBus, view, EpgSourceChannel.class, resourceDelegate, properties);
    }
}
