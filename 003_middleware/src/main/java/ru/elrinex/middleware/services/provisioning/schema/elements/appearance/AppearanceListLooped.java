/*
 * XML element of type "listlooped" that hands a value string and an optional force string to
 * ValueForceTrait; the empty constructor lets JAXB create it when reading XML.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements.appearance;

import javax.xml.bind.annotation.XmlType;

import ru.elrinex.middleware.services.provisioning.schema.ValueForceTrait;

@XmlType(name = "listlooped")
public class AppearanceListLooped extends ValueForceTrait {

    public AppearanceListLooped() {
    }

    public AppearanceListLooped(String value) {
        super(value);
    }

    public AppearanceListLooped(String value, String force) {
        super(value, force);
    }

}
