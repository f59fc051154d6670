/*
 * Holds the scheme passed to it but defines no attributes. isValid returns false regardless of
 * content, so a HasValidation check never lets the statistics element through.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements.statistics;

import javax.xml.bind.annotation.XmlType;

import ru.elrinex.middleware.model.provisioning.ProvisioningScheme;
import ru.elrinex.middleware.services.provisioning.schema.SchemeItemAdapter;

/**
 * Element statistics. A provisioning scheme holds no statistics server settings, so the element is left out.
 */
@XmlType(name = "statistics")
public class StatisticsServerAdapter extends SchemeItemAdapter {

    public StatisticsServerAdapter() {
    }

    public StatisticsServerAdapter(ProvisioningScheme provisioningScheme) {
        super(provisioningScheme);
    }

    @Override
    public boolean isValid() {
        return false;
    }
}
