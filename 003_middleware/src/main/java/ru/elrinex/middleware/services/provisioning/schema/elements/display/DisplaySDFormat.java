/*
 * XML element of type "sd_format" that hands a value and an optional force string to
 * ValueForceTrait; the empty constructor lets JAXB create it.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements.display;

import javax.xml.bind.annotation.XmlType;

import ru.elrinex.middleware.services.provisioning.schema.ValueForceTrait;

@XmlType(name = "sd_format")
public class DisplaySDFormat extends ValueForceTrait {

    public DisplaySDFormat() {
    }

    public DisplaySDFormat(String value) {
        super(value);
    }

    public DisplaySDFormat(String value, String force) {
        super(value, force);
    }
}
