/*
 * Holds the ProvisioningScheme from which a subclass reads its attribute values. The no-argument
 * constructor, which JAXB needs, wraps an empty scheme. @XmlTransient on the class and on the
 * getter keeps this base type and the scheme itself out of the XML.
 */
package ru.elrinex.middleware.services.provisioning.schema;

import javax.xml.bind.annotation.XmlTransient;

import ru.elrinex.middleware.model.provisioning.ProvisioningScheme;

/**
 * Base of the elements built from one part of a provisioning scheme.
 */
@XmlTransient
public abstract class SchemeItemAdapter implements HasValidation {

    private final ProvisioningScheme provisioningScheme;

    public SchemeItemAdapter() {
        this(new ProvisioningScheme());
    }

    public SchemeItemAdapter(ProvisioningScheme provisioningScheme) {
        this.provisioningScheme = provisioningScheme;
    }

    @XmlTransient
    public ProvisioningScheme getProvisioningScheme() {
        return provisioningScheme;
    }
}
