/*
 * XML element of type "uialpha" that hands a value string and an optional force string to
 * ValueForceTrait; the empty constructor lets JAXB create it when reading XML.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements.appearance;

import javax.xml.bind.annotation.XmlType;

import ru.elrinex.middleware.services.provisioning.schema.ValueForceTrait;

@XmlType(name = "uialpha")
public class AppearanceUiAlpha extends ValueForceTrait {

    public AppearanceUiAlpha() {
    }

    public AppearanceUiAlpha(String value) {
        super(value);
    }

    public AppearanceUiAlpha(String value, String force) {
        super(value, force);
    }

}
