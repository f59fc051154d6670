/*
 * Reads the operator name straight from the scheme on each call and writes it as the required name
 * attribute.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

import org.apache.commons.lang3.StringUtils;

import ru.elrinex.middleware.model.provisioning.ProvisioningScheme;
import ru.elrinex.middleware.services.provisioning.schema.SchemeItemAdapter;

/**
 * Emits operator with the scheme's operator name.
 */
@XmlType(name = "operator")
public class OperatorAdapter extends SchemeItemAdapter {

    public OperatorAdapter() {
    }

    public OperatorAdapter(ProvisioningScheme provisioningScheme) {
        super(provisioningScheme);
    }

    @XmlAttribute(required = true)
    public String getName() {
        return getProvisioningScheme().getOperatorName();
    }

    @Override
    public boolean isValid() {
        // isNotEmpty rejects null and "" but accepts a name made of spaces, so such a name is
        // still written.
        return StringUtils.isNotEmpty(getName());
    }
}
