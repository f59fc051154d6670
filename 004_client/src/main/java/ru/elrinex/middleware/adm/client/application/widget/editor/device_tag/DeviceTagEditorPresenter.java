/*
 * Wires the device tag editor. The injected view, the REST delegate for DeviceTagResource and the
 * property access go straight to the generic base presenter with the DeviceTag class literal and
 * Integer ids. Nothing else is added.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.device_tag;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.DeviceTagProperties;
import ru.elrinex.middleware.api.admin.resource.DeviceTagResource;
import ru.elrinex.middleware.model.DeviceTag;

/**
 * Editor presenter for device tags, working through DeviceTagResource.
 */
public class DeviceTagEditorPresenter extends AbstractEditorPresenter<DeviceTag, Integer, DeviceTagResource> {

    @Inject
    public DeviceTagEditorPresenter(EventBus eventBus, DeviceTagEditorView view,
            ResourceDelegate<DeviceTagResource> delegate, DeviceTagProperties properties) {
        // The class literal supplies the runtime entity class that the erased generic parameter
        // cannot.
        super(eventBus, view, DeviceTag.class, delegate, properties);
    }
}
