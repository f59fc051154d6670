/*
 * XML element of type "password" that hands a value and an optional force string to
 * ValueForceTrait; the empty constructor lets JAXB create it.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements.security;

import javax.xml.bind.annotation.XmlType;

import ru.elrinex.middleware.services.provisioning.schema.ValueForceTrait;

@XmlType(name = "password")
public class SecurityPassword extends ValueForceTrait {

    public SecurityPassword() {
    }

    public SecurityPassword(String value) {
        super(value);
    }

    public SecurityPassword(String value, String force) {
        super(value, force);
    }
}
