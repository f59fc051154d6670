/*
 * XML element of type "cec" that hands a value and an optional force string to ValueForceTrait;
 * the empty constructor lets JAXB create it.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements.display;

import javax.xml.bind.annotation.XmlType;

import ru.elrinex.middleware.services.provisioning.schema.ValueForceTrait;

@XmlType(name = "cec")
public class DisplayCEC extends ValueForceTrait {

    public DisplayCEC() {
    }

    public DisplayCEC(String value) {
        super(value);
    }

    public DisplayCEC(String value, String force) {
        super(value, force);
    }

}
