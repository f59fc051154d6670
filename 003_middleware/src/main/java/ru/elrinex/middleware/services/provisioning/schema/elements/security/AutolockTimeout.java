/*
 * XML element of type "autolock_timeout" that hands a value and an optional force string to
 * ValueForceTrait; the empty constructor lets JAXB create it.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements.security;

import javax.xml.bind.annotation.XmlType;

import ru.elrinex.middleware.services.provisioning.schema.ValueForceTrait;

@XmlType(name = "autolock_timeout")
public class AutolockTimeout extends ValueForceTrait {
    public AutolockTimeout() {
    }

    public AutolockTimeout(String value) {
        super(value);
    }

    public AutolockTimeout(String value, String force) {
        super(value, force);
    }
}
