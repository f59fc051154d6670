/*
 * XML element of type "uipadding" that hands a value string and an optional force string to
 * ValueForceTrait; the empty constructor lets JAXB create it when reading XML.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements.appearance;

import javax.xml.bind.annotation.XmlType;

import ru.elrinex.middleware.services.provisioning.schema.ValueForceTrait;

@XmlType(name = "uipadding")
public class AppearanceUiPadding extends ValueForceTrait {

    public AppearanceUiPadding() {
    }

    public AppearanceUiPadding(String value) {
        super(value);
    }

    public AppearanceUiPadding(String value, String force) {
        super(value, force);
    }

}
