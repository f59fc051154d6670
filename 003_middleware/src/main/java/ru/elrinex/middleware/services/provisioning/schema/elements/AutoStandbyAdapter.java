/*
 * Binds a scheme like the other SchemeItemAdapter subclasses but exposes no attributes. isValid
 * returns false for every scheme, including the empty one the no-argument constructor supplies.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements;

import javax.xml.bind.annotation.XmlType;

import ru.elrinex.middleware.model.provisioning.ProvisioningScheme;
import ru.elrinex.middleware.services.provisioning.schema.SchemeItemAdapter;

/**
 * Element auto_standby. A provisioning scheme holds no auto standby settings, so the element is left out.
 */
@XmlType(name = "auto_standby")
public class AutoStandbyAdapter extends SchemeItemAdapter {

    public AutoStandbyAdapter() {
    }

    public AutoStandbyAdapter(ProvisioningScheme provisioningScheme) {
        super(provisioningScheme);
    }

    @Override
    public boolean isValid() {
        return false;
    }
}
