/*
 * Configures a RemoteComboBox for device types. Items are keyed by DeviceTypeProperties' key and
 * shown through deviceTypeLabel. Typed text filters on the deviceType path, and results sort by
 * the same path, so the list order matches the text being typed.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.ui.form.RemoteComboBox;
import ru.elrinex.middleware.adm.client.data.properties.DeviceTypeProperties;
import ru.elrinex.middleware.api.admin.resource.DeviceTypeResource;
import ru.elrinex.middleware.model.DeviceType;

/**
 * Combo box of device types, loaded remotely and filtered and sorted by name.
 */
public class DeviceTypeComboBox extends RemoteComboBox<DeviceType, Integer, DeviceTypeResource> {

    @Inject
    public DeviceTypeComboBox(DeviceTypeProperties properties, ResourceDelegate<DeviceTypeResource> resourceDelegate) {
        super(properties.key(), properties.deviceTypeLabel(), resourceDelegate);
        setFilterField(properties.deviceType().getPath());
        setSortField(properties.deviceType().getPath());
    }
}
