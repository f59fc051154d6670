/*
 * Both attributes are read from the scheme on each call and trimmed; blank values turn into null,
 * so JAXB omits that attribute.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

import org.apache.commons.lang3.StringUtils;

import ru.elrinex.middleware.model.provisioning.ProvisioningScheme;
import ru.elrinex.middleware.services.provisioning.schema.SchemeItemAdapter;

/**
 * Emits time with the time zone and the NTP server; an empty one is left out.
 */
@XmlType(name = "time")
public class TimeAdapter extends SchemeItemAdapter {

    public TimeAdapter() {
    }

    public TimeAdapter(ProvisioningScheme provisioningScheme) {
        super(provisioningScheme);
    }

    @XmlAttribute
    public String getTz() {
        return StringUtils.trimToNull(getProvisioningScheme().getTimeTz());
    }

    @XmlAttribute
    public String getNtp() {
        return StringUtils.trimToNull(getProvisioningScheme().getTimeNtp());
    }

    @Override
    public boolean isValid() {
        // One non-blank value is enough: a tz of spaces with an NTP server set yields a time
        // element carrying ntp alone.
        return getTz() != null || getNtp() != null;
    }
}
