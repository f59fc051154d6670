/*
 * XML element of type "hdmi_autofr" that hands a value and a force string to ValueForceTrait; the
 * empty constructor lets JAXB create it.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements.display;

import javax.xml.bind.annotation.XmlType;

import ru.elrinex.middleware.services.provisioning.schema.ValueForceTrait;

@XmlType(name = "hdmi_autofr")
public class DisplayHdmiAutoFr extends ValueForceTrait {

    public DisplayHdmiAutoFr() {

    }

    /**
     * Unlike its sibling elements, the one-argument form passes force as "false" instead of using
     * the parent's one-argument constructor.
     */
    public DisplayHdmiAutoFr(String value) {
        this(value, "false");
    }

    public DisplayHdmiAutoFr(String value, String force) {
        super(value, force);
    }
}
