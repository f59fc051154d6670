/*
 * XML element of type "disabled_apps" that hands a value and an optional force string to
 * ValueForceTrait; the empty constructor lets JAXB create it.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements.security;

import javax.xml.bind.annotation.XmlType;

import ru.elrinex.middleware.services.provisioning.schema.ValueForceTrait;

@XmlType(name = "disabled_apps")
public class DisabledApps extends ValueForceTrait {

    public DisabledApps() {
    }

    public DisabledApps(String value) {
        super(value);
    }

    public DisabledApps(String value, String force) {
        super(value, force);
    }
}
