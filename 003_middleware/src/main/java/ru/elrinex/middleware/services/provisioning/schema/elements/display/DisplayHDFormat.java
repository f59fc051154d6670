/*
 * XML element of type "hd_format" that hands a value and an optional force string to
 * ValueForceTrait; the empty constructor lets JAXB create it.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements.display;

import javax.xml.bind.annotation.XmlType;

import ru.elrinex.middleware.services.provisioning.schema.ValueForceTrait;

@XmlType(name = "hd_format")
public class DisplayHDFormat extends ValueForceTrait {
    public DisplayHDFormat() {
    }

    public DisplayHDFormat(String value) {
        super(value);
    }

    public DisplayHDFormat(String value, String force) {
        super(value, force);
    }
}
