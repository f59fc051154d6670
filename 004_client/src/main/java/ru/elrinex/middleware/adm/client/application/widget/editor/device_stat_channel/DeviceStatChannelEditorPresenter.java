/*
 * Wires the channel statistics editor together. Guice injects the view, the REST delegate for
 * DeviceStatChannelResource and the grid property access. The constructor hands them, with the
 * DeviceStatChannel class literal, to the generic base presenter, whose type arguments are the
 * entity, its Integer id and the resource.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.device_stat_channel;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.DeviceStatChannelProperties;
import ru.elrinex.middleware.api.admin.resource.DeviceStatChannelResource;
import ru.elrinex.middleware.model.DeviceStatChannel;

/**
 * Editor presenter for channel statistics rows, working through DeviceStatChannelResource.
 */
public class DeviceStatChannelEditorPresenter extends AbstractEditorPresenter<DeviceStatChannel, Integer, DeviceStatChannelResource> {

    @Inject
    public DeviceStatChannelEditorPresenter(EventBus eventBus, DeviceStatChannelEditorView view,
            ResourceDelegate<DeviceStatChannelResource> delegate, DeviceStatChannelProperties properties) {
        // The class literal gives the base presenter the runtime entity class, which its erased
        // type parameter cannot supply.
        super(eventBus, view, DeviceStatChannel.class, delegate, properties);
    }
}
