/*
 * XML element of type "animation" that hands a value string and an optional force string to
 * ValueForceTrait; the empty constructor lets JAXB create it when reading XML.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements.appearance;

import javax.xml.bind.annotation.XmlType;

import ru.elrinex.middleware.services.provisioning.schema.ValueForceTrait;

@XmlType(name = "animation")
public class AppearanceAnimation extends ValueForceTrait {

    public AppearanceAnimation() {
    }

    public AppearanceAnimation(String value) {
        super(value);
    }

    public AppearanceAnimation(String value, String force) {
        super(value, force);
    }

}
