/*
 * Shows channel statistics rows in a grid through AbstractGridPresenter. The only change is in the
 * view, which takes the add button off the toolbar, so existing rows can still be listed and
 * edited but no new row can be started from this grid.
 */
package ru.elrinex.middleware.adm.client.application.widget.grid;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridView;
import ru.elrinex.middleware.adm.client.application.ui.grid.DeviceStatChannelGrid;
import ru.elrinex.middleware.adm.client.application.widget.editor.device_stat_channel.DeviceStatChannelEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.DeviceStatChannelProperties;
import ru.elrinex.middleware.api.admin.resource.DeviceStatChannelResource;
import ru.elrinex.middleware.model.DeviceStatChannel;

/**
 * Grid of channel statistics rows with the base grid behaviour; editing goes through DeviceStatChannelEditorPresenter.
 */
public class DeviceStatChannelGridPresenter
        extends AbstractGridPresenter<DeviceStatChannel, Integer, DeviceStatChannelResource, DeviceStatChannelEditorPresenter> {

    /**
     * Base grid view minus the add button.
     */
    static class View extends AbstractGridView<DeviceStatChannel, Integer, DeviceStatChannelGrid> {
        @Inject
        public View(DeviceStatChannelGrid grid) {
            // topToolBar and addButton are inherited from AbstractGridView, so the removal can
            // only come after super(grid) has run.
            super(grid);
            // The statistics come from the devices, so the grid offers no add button.
            topToolBar.remove(addButton);
        }
    }

    /**
     * The DeviceStatChannel class token and properties type the generic base for this entity.
     */
    @Inject
    public DeviceStatChannelGridPresenter(EventBus eventBus, View view,
            ResourceDelegate<DeviceStatChannelResource> resourceDelegate,
            DeviceStatChannelProperties properties) {
        super(eventBus, view, DeviceStatChannel.class, resourceDelegate, properties);
    }
}
