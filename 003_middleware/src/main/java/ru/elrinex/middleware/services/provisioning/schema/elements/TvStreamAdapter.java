/*
 * Exposes the scheme's TV stream settings as the tv_stream element: the type, tsbuffer and server
 * attributes are each read straight from the shared ProvisioningScheme on every call, and no copy
 * is kept here.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

import org.apache.commons.lang3.StringUtils;

import ru.elrinex.middleware.model.provisioning.ProvisioningScheme;
import ru.elrinex.middleware.model.provisioning.TvStreamType;
import ru.elrinex.middleware.services.provisioning.schema.SchemeItemAdapter;

@XmlType(name = "tv_stream")
public class TvStreamAdapter extends SchemeItemAdapter {

    public TvStreamAdapter() {
        super();
    }
    public TvStreamAdapter(ProvisioningScheme provisioningScheme) {
        super(provisioningScheme);
    }

    @XmlAttribute(required = true)
    public TvStreamType getType() {
        return getProvisioningScheme().getTvStreamType();
    }

    @XmlAttribute(name = "tsbuffer")
    public Integer getTsBuffer() {

        return getProvisioningScheme().getTvStreamTsBuffer();
    }

    @XmlAttribute
    public String getServer() {
        return getProvisioningScheme().getTvStreamServer();
    }

    /**
     * Valid only with a non-null type and a non-empty server; tsbuffer is not checked, so a null
     * buffer still passes.
     */
    @Override
    public boolean isValid() {
        return getType() != null
                && StringUtils.isNotEmpty(getServer());
    }
}
