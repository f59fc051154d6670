/*
 * Carries a ProvisioningScheme yet reads nothing from it. It declares no XML attributes and
 * isValid is constant false, so the result does not depend on which constructor built it.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements;

import javax.xml.bind.annotation.XmlType;

import ru.elrinex.middleware.model.provisioning.ProvisioningScheme;
import ru.elrinex.middleware.services.provisioning.schema.SchemeItemAdapter;

/**
 * Element provision_server. A provisioning scheme holds no provision server settings, so the element is left out.
 */
@XmlType(name = "provision_server")
public class ProvisionServerAdapter extends SchemeItemAdapter {

    public ProvisionServerAdapter() {
    }

    public ProvisionServerAdapter(ProvisioningScheme provisioningScheme) {
        super(provisioningScheme);
    }

    @Override
    public boolean isValid() {
        return false;
    }
}
