/*
 * Wraps one TvProtocol as a JAXB "protocol" element whose type, server, m3u and epg attributes are
 * read live from the wrapped object, and judges whether the entry is usable for its type.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements.tvprotocol;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import ru.elrinex.middleware.model.provisioning.TvProtocol;
import ru.elrinex.middleware.model.provisioning.TvProtocolType;
import ru.elrinex.middleware.services.provisioning.schema.HasValidation;

@XmlType(name = "protocol")
public class TvProtocolItemAdapter implements HasValidation {
    @XmlTransient
    private final TvProtocol tvProtocol;

    public TvProtocolItemAdapter() {
        this(new TvProtocol());
    }

    public TvProtocolItemAdapter(TvProtocol tvProtocol) {
        this.tvProtocol = tvProtocol;
    }

    @XmlAttribute(required = true)
    public TvProtocolType getType() {
        return tvProtocol.getType();
    }

    @XmlAttribute
    public String getServer() {
        return tvProtocol.getServerUrl();
    }

    @XmlAttribute
    public String getM3u() {
        return tvProtocol.getM3uUrl();
    }

    @XmlAttribute
    public String getEpg() {
        return tvProtocol.getEpgUrl();
    }

    @Override
    public boolean isValid() {
        final TvProtocolType type = getType();
        // Because && binds tighter than ||, a jsonapi entry needs a server URL and an m3u entry
        // needs an m3u URL. Any other type is rejected, and the epg URL plays no part, so a
        // jsonapi entry with only an m3u URL is also rejected.
        return type == TvProtocolType.jsonapi && getServer() != null ||
               type == TvProtocolType.m3u && getM3u() != null;
    }
}
