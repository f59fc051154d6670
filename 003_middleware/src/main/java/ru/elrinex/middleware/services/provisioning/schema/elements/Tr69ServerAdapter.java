/*
 * Keeps the scheme it is given but maps none of its fields. isValid returns false unconditionally,
 * so checks that honour HasValidation skip the element.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements;

import javax.xml.bind.annotation.XmlType;

import ru.elrinex.middleware.model.provisioning.ProvisioningScheme;
import ru.elrinex.middleware.services.provisioning.schema.SchemeItemAdapter;

/**
 * Element tr69_server. A provisioning scheme holds no TR-069 server settings, so the element is left out.
 */
@XmlType(name = "tr69_server")
public class Tr69ServerAdapter extends SchemeItemAdapter {

    public Tr69ServerAdapter() {
    }

    public Tr69ServerAdapter(ProvisioningScheme provisioningScheme) {
        super(provisioningScheme);
    }

    @Override
    public boolean isValid() {
        return false;
    }
}
