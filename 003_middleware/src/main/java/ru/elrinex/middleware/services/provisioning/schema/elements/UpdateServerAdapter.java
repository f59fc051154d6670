/*
 * Accepts a scheme through its constructors, exposes no attributes and always reports itself
 * invalid. Wherever isValid gates output, nothing is written for update_server.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements;

import javax.xml.bind.annotation.XmlType;

import ru.elrinex.middleware.model.provisioning.ProvisioningScheme;
import ru.elrinex.middleware.services.provisioning.schema.SchemeItemAdapter;

/**
 * Element update_server. A provisioning scheme holds no update server settings, so the element is left out.
 */
@XmlType(name = "update_server")
public class UpdateServerAdapter extends SchemeItemAdapter {

    public UpdateServerAdapter() {
    }

    public UpdateServerAdapter(ProvisioningScheme provisioningScheme) {
        super(provisioningScheme);
    }

    @Override
    public boolean isValid() {
        return false;
    }
}
