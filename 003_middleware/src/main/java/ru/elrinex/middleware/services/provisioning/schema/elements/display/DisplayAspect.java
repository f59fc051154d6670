/*
 * XML element of type "aspect" that hands a value and an optional force string to ValueForceTrait;
 * the empty constructor lets JAXB create it.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements.display;

import javax.xml.bind.annotation.XmlType;

import ru.elrinex.middleware.services.provisioning.schema.ValueForceTrait;

@XmlType(name = "aspect")
public class DisplayAspect extends ValueForceTrait {

    public DisplayAspect() {
    }

    public DisplayAspect(String value) {
        super(value);
    }

    public DisplayAspect(String value, String force) {
        super(value, force);
    }

}
