/*
 * Wraps one DeviceUpdateTypeItem as a JAXB "type" element with name, os and update-type attributes
 * read straight from the item, and decides whether the entry may be emitted.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements.updatetype;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import ru.elrinex.middleware.model.provisioning.DeviceUpdateTypeItem;
import ru.elrinex.middleware.model.provisioning.OperationSystemType;
import ru.elrinex.middleware.services.provisioning.schema.HasValidation;

@XmlType(name = "type")
public class DeviceTypeUpdateTypeAdapter implements HasValidation {
    @XmlTransient
    private final DeviceUpdateTypeItem deviceUpdateTypeItem;

    public DeviceTypeUpdateTypeAdapter() {
        this(new DeviceUpdateTypeItem());
    }

    public DeviceTypeUpdateTypeAdapter(DeviceUpdateTypeItem deviceUpdateTypeItem) {
        this.deviceUpdateTypeItem = deviceUpdateTypeItem;
    }

    @XmlAttribute(required = true)
    public String getName() {
        return deviceUpdateTypeItem.getName();
    }

    @XmlAttribute(required = true)
    public OperationSystemType getOs() {
        return deviceUpdateTypeItem.getOperationSystemType();
    }

    @XmlAttribute
    public String getType() {
        return deviceUpdateTypeItem.getUpdateType();
    }

    @Override
    public boolean isValid() {
        // The name must be non-null and non-empty and the OS must be set, while the update type
        // may be missing; an item named "" is dropped just like one with no name.
        return getName() != null && !getName().isEmpty() && getOs() != null;
    }
}
