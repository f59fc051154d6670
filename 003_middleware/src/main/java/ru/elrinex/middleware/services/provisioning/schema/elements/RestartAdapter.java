/*
 * Takes a scheme through either constructor but defines no attributes, and its isValid answers
 * false whatever the scheme holds, so any check on isValid drops it.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements;

import javax.xml.bind.annotation.XmlType;

import ru.elrinex.middleware.model.provisioning.ProvisioningScheme;
import ru.elrinex.middleware.services.provisioning.schema.SchemeItemAdapter;

/**
 * Element restart. A provisioning scheme holds no scheduled restart settings, so the element is left out.
 */
@XmlType(name = "restart")
public class RestartAdapter extends SchemeItemAdapter {

    public RestartAdapter() {
    }

    public RestartAdapter(ProvisioningScheme provisioningScheme) {
        super(provisioningScheme);
    }

    @Override
    public boolean isValid() {
        return false;
    }
}
