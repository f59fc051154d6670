/*
 * XML element of type "enabled" that hands a value and an optional force string to
 * ValueForceTrait; the empty constructor lets JAXB create it.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements.security;

import javax.xml.bind.annotation.XmlType;

import ru.elrinex.middleware.services.provisioning.schema.ValueForceTrait;

@XmlType(name = "enabled")
public class SecurityEnabled extends ValueForceTrait {

    public SecurityEnabled() {
    }

    public SecurityEnabled(String value) {
        super(value);
    }

    public SecurityEnabled(String value, String force) {
        super(value, force);
    }
}
