/*
 * Shows device tags in a grid: a nested view wraps the injected DeviceTagGrid, and the constructor
 * passes the event bus, view, entity class, REST delegate and property access to
 * AbstractGridPresenter. Nothing is overridden, so the base supplies all behaviour.
 */
package ru.elrinex.middleware.adm.client.application.widget.grid;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridView;
import ru.elrinex.middleware.adm.client.application.ui.grid.DeviceTagGrid;
import ru.elrinex.middleware.adm.client.application.widget.editor.device_tag.DeviceTagEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.DeviceTagProperties;
import ru.elrinex.middleware.api.admin.resource.DeviceTagResource;
import ru.elrinex.middleware.model.DeviceTag;

/**
 * Grid of device tags with the base grid behaviour; editing goes through DeviceTagEditorPresenter.
 */
public class DeviceTagGridPresenter
        extends AbstractGridPresenter<DeviceTag, Integer, DeviceTagResource, DeviceTagEditorPresenter> {

    /**
     * Unchanged base grid view, built by Guice around the injected grid.
     */
    static class View extends AbstractGridView<DeviceTag, Integer, DeviceTagGrid> {
        @Inject
        public View(DeviceTagGrid grid) {
            super(grid);
        }
    }

    /**
     * The DeviceTag class token and DeviceTagProperties type the generic base for this entity.
     */
    @Inject
    public DeviceTagGridPresenter(EventBus eventBus, View view,
            ResourceDelegate<DeviceTagResource> resourceDelegate,
            DeviceTagProperties properties) {
        super(eventBus, view, DeviceTag.class, resourceDelegate, properties);
    }
}
