/*
 * Shows channel tags in a grid: a nested view wraps the injected ChannelTagGrid, and the
 * constructor gives the event bus, view, entity class, REST delegate and property access to
 * AbstractGridPresenter. Nothing is overridden, so the base provides all behaviour.
 */
package ru.elrinex.middleware.adm.client.application.widget.grid;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridView;
import ru.elrinex.middleware.adm.client.application.ui.grid.ChannelTagGrid;
import ru.elrinex.middleware.adm.client.application.widget.editor.channel_tag.ChannelTagEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.ChannelTagProperties;
import ru.elrinex.middleware.api.admin.resource.ChannelTagResource;
import ru.elrinex.middleware.model.ChannelTag;

/**
 * Grid of channel tags with the base grid behaviour; editing goes through ChannelTagEditorPresenter.
 */
public class ChannelTagGridPresenter
        extends AbstractGridPresenter<ChannelTag, Integer, ChannelTagResource, ChannelTagEditorPresenter> {

    /**
     * Unchanged base grid view, built by Guice around the injected grid.
     */
    static class View extends AbstractGridView<ChannelTag, Integer, ChannelTagGrid> {
        @Inject
        public View(ChannelTagGrid grid) {
            super(grid);
        }
    }

    /**
     * The ChannelTag class token and ChannelTagProperties type the generic base for this entity.
     */
    @Inject
    public ChannelTagGridPresenter(EventBus eventBus, View view,
            ResourceDelegate<ChannelTagResource> resourceDelegate,
            ChannelTagProperties properties) {
        super(eventBus, view, ChannelTag.class, resourceDelegate, properties);
    }
}
