/*
 * Wraps a scheme without reading it. With no attributes and an isValid fixed at false, the result
 * is the same for the empty default scheme and for a real one.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements.features;

import javax.xml.bind.annotation.XmlType;

import ru.elrinex.middleware.model.provisioning.ProvisioningScheme;
import ru.elrinex.middleware.services.provisioning.schema.SchemeItemAdapter;

/**
 * Element features. A provisioning scheme holds no feature settings, so the element is left out.
 */
@XmlType(name = "features")
public class FeaturesAdapter extends SchemeItemAdapter {

    public FeaturesAdapter() {
    }

    public FeaturesAdapter(ProvisioningScheme provisioningScheme) {
        super(provisioningScheme);
    }

    @Override
    public boolean isValid() {
        return false;
    }
}
