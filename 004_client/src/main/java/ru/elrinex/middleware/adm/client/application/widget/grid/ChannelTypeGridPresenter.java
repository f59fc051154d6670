/*
 * Shows channel types in a grid: the nested view wraps the injected ChannelTypeGrid, and the
 * constructor hands the event bus, view, entity class, REST delegate and property access to
 * AbstractGridPresenter. No method is overridden, so all behaviour comes from the base.
 */
package ru.elrinex.middleware.adm.client.application.widget.grid;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridView;
import ru.elrinex.middleware.adm.client.application.ui.grid.ChannelTypeGrid;
import ru.elrinex.middleware.adm.client.application.widget.editor.channel_type.ChannelTypeEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.ChannelTypeProperties;
import ru.elrinex.middleware.api.admin.resource.ChannelTypeResource;
import ru.elrinex.middleware.model.ChannelType;

/**
 * Grid of channel types with the base grid behaviour; editing goes through ChannelTypeEditorPresenter.
 */
public class ChannelTypeGridPresenter
        extends AbstractGridPresenter<ChannelType, Integer, ChannelTypeResource, ChannelTypeEditorPresenter> {

    /**
     * Unchanged base grid view around the injected grid.
     */
    static class View extends AbstractGridView<ChannelType, Integer, ChannelTypeGrid> {
        @Inject
        public View(ChannelTypeGrid grid) {
            super(grid);
        }
    }

    /**
     * The ChannelType class token and ChannelTypeProperties type the generic base for this entity.
     */
    @Inject
    public ChannelTypeGridPresenter(EventBus eventBus, View view,
            ResourceDelegate<ChannelTypeResource> resourceDelegate,
            ChannelTypeProperties properties) {
        super(eventBus, view, ChannelType.class, resourceDelegate, properties);
    }
}
