/*
 * XML element of type "tv_cursor_mode" that hands a value string and an optional force string to
 * ValueForceTrait; the empty constructor lets JAXB create it when reading XML.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements.appearance;

import javax.xml.bind.annotation.XmlType;

import ru.elrinex.middleware.services.provisioning.schema.ValueForceTrait;

@XmlType(name = "tv_cursor_mode")
public class AppearanceTvCursorMode extends ValueForceTrait {

    public AppearanceTvCursorMode() {
    }

    public AppearanceTvCursorMode(String value) {
        super(value);
    }

    public AppearanceTvCursorMode(String value, String force) {
        super(value, force);
    }

}
