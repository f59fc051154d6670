/*
 * Maps each device update type of the scheme to a DeviceUpdateTypeAdapter, keeps those whose
 * isValid holds, and writes them as repeated device elements.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements.updatetype;

import java.util.List;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import ru.elrinex.middleware.model.provisioning.ProvisioningScheme;
import ru.elrinex.middleware.services.provisioning.schema.SchemeItemAdapter;

/**
 * Emits update_types with one device element per valid device update type of the scheme.
 */
@XmlType(name = "update_types")
public class UpdateTypesAdapter extends SchemeItemAdapter {

    public UpdateTypesAdapter() {
    }

    public UpdateTypesAdapter(ProvisioningScheme provisioningScheme) {
        super(provisioningScheme);
    }

    @XmlElement(name = "device")
    public List<DeviceUpdateTypeAdapter> getDevices() {
        // Builds a new list on every call, so isValid and JAXB each repeat the mapping.
        return getProvisioningScheme().getDeviceUpdateTypes().stream()
                .map(DeviceUpdateTypeAdapter::new)
                .filter(DeviceUpdateTypeAdapter::isValid)
                .collect(Collectors.toList());
    }

    @Override
    public boolean isValid() {
        // With no valid device entry, the whole update_types element is invalid.
        return !getDevices().isEmpty();
    }
}
