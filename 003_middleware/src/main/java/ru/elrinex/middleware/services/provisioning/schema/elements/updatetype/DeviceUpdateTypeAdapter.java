/*
 * Wraps a DeviceUpdateType as a JAXB "device" element. Its id attribute comes from the nested
 * device type. Its type children are the update-type items, wrapped in DeviceTypeUpdateTypeAdapter
 * and filtered by that adapter's check. The forced OS and forced update type are copied across,
 * the first as an element and the second as an attribute.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements.updatetype;

import java.util.List;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import ru.elrinex.middleware.model.provisioning.DeviceUpdateType;
import ru.elrinex.middleware.model.provisioning.OperationSystemType;
import ru.elrinex.middleware.services.provisioning.schema.HasValidation;

@XmlType(name = "device")
public class DeviceUpdateTypeAdapter implements HasValidation {
    @XmlTransient
    private final DeviceUpdateType deviceUpdateType;

    public DeviceUpdateTypeAdapter() {
        this(new DeviceUpdateType());
    }

    public DeviceUpdateTypeAdapter(DeviceUpdateType deviceUpdateType) {
        this.deviceUpdateType = deviceUpdateType;
    }

    @XmlAttribute(required = true)
    public String getId() {
        // The id is read through two levels, first the DeviceUpdateType's device type object and
        // then that object's own device type string, and isValid depends on this value being
        // non-null.
        return deviceUpdateType.getDeviceType().getDeviceType();
    }

    @XmlElement(name = "type")
    public List<DeviceTypeUpdateTypeAdapter> getDeviceTypeUpdateTypes() {
        return deviceUpdateType.getDeviceUpdateTypeItems()
                .stream()
                .map(DeviceTypeUpdateTypeAdapter::new)
                .filter(DeviceTypeUpdateTypeAdapter::isValid)
                .collect(Collectors.toList());
    }

    @XmlElement(name = "force_os")
    public OperationSystemType getForceOS() {
        return deviceUpdateType.getForceOperationSystemType();
    }

    @XmlAttribute(name = "force_type")
    public String getForceType() {
        return deviceUpdateType.getForceUpdateType();
    }

    @Override
    public boolean isValid() {
        return getId() != null;
    }
}
