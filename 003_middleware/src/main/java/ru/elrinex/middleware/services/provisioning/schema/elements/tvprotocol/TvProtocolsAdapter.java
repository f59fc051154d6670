/*
 * Builds the "tv_protocols" element of a provisioning scheme. The default and force attributes
 * each name a protocol type. The nested protocol elements come from the scheme's protocol list:
 * each entry is wrapped in TvProtocolItemAdapter and kept only if that adapter reports it valid.
 * The section itself always reports valid.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements.tvprotocol;

import java.util.List;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import ru.elrinex.middleware.model.provisioning.ProvisioningScheme;
import ru.elrinex.middleware.model.provisioning.TvProtocolType;
import ru.elrinex.middleware.services.provisioning.schema.SchemeItemAdapter;

@XmlType(name = "tv_protocols")
public class TvProtocolsAdapter extends SchemeItemAdapter {

    public TvProtocolsAdapter() {
    }

    public TvProtocolsAdapter(ProvisioningScheme provisioningScheme) {
        super(provisioningScheme);
    }

    @XmlAttribute(name = "default")
    public TvProtocolType getDefaultProtocol() {
        final TvProtocolType defaultProtocolType = getProvisioningScheme().getDefaultProtocolType();
        // A scheme with no protocol type set still yields a value here, jsonapi, so this attribute
        // is never absent.
        if(defaultProtocolType == null) {
            return TvProtocolType.jsonapi;
        }
        return defaultProtocolType;
    }

    @XmlAttribute
    public TvProtocolType getForce() {
        final TvProtocolType forceProtocolType = getProvisioningScheme().getDefaultProtocolType();
        if(forceProtocolType == null) {
            return TvProtocolType.jsonapi;
        }
        return forceProtocolType;
    }

    @XmlElement(name = "protocol")
    public List<TvProtocolItemAdapter> getTvProtocolItems() {
        // Filtering comes after wrapping because validity is judged by the adapter; an empty list,
        // or one holding only invalid entries, yields no protocol elements.
        return getProvisioningScheme().getTvProtocols()
                .stream()
                .map(TvProtocolItemAdapter::new)
                .filter(TvProtocolItemAdapter::isValid)
                .collect(Collectors.toList());
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
