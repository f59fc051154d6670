/*
 * Presenter for the device type editor. Its constructor only forwards the injected view, the REST
 * delegate for DeviceTypeResource and the property access, with DeviceType.class, to the generic
 * base presenter keyed by Integer ids.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.device_type;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.DeviceTypeProperties;
import ru.elrinex.middleware.api.admin.resource.DeviceTypeResource;
import ru.elrinex.middleware.model.DeviceType;

/**
 * Editor presenter for device types; the base presenter does all the work.
 */
public class DeviceTypeEditorPresenter extends
        AbstractEditorPresenter<DeviceType, Integer, DeviceTypeResource> {

    @Inject
    public DeviceTypeEditorPresenter(EventBus eventBus, DeviceTypeEditorView view,
            ResourceDelegate<DeviceTypeResource> delegate, DeviceTypeProperties properties) {
        // DeviceType.class gives the base presenter the runtime entity class that is erased from
        // its type parameter.
        super(eventBus, view, DeviceType.class, delegate, properties);
    }
}
