/*
 * Same shape as the other stub adapters: one constructor for JAXB and one for a given scheme, no
 * attributes, and an isValid that is false for every input.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements;

import javax.xml.bind.annotation.XmlType;

import ru.elrinex.middleware.model.provisioning.ProvisioningScheme;
import ru.elrinex.middleware.services.provisioning.schema.SchemeItemAdapter;

/**
 * Element syslog_host. A provisioning scheme holds no syslog host settings, so the element is left out.
 */
@XmlType(name = "syslog_host")
public class SyslogHostAdapter extends SchemeItemAdapter {

    public SyslogHostAdapter() {
    }

    public SyslogHostAdapter(ProvisioningScheme provisioningScheme) {
        super(provisioningScheme);
    }

    @Override
    public boolean isValid() {
        return false;
    }
}
