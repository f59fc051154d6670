/*
 * Turns the scheme's logo Image into a url attribute through ImageCustomMapper.getLogo, using the
 * image id and the root URL given at construction. The url is computed anew on every call, and
 * isValid reuses it.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import ru.elrinex.middleware.model.Image;
import ru.elrinex.middleware.model.provisioning.ProvisioningScheme;
import ru.elrinex.middleware.services.provisioning.schema.SchemeItemAdapter;
import ru.elrinex.middleware.util.mapper.ImageCustomMapper;

/**
 * Emits logo from the scheme's logo image; without one the element is left out.
 */
@XmlType(name = "logo")
public class LogoAdapter extends SchemeItemAdapter {

    @XmlTransient
    private final String rootUrl;

    public LogoAdapter() {
        this(new ProvisioningScheme(), "");
    }

    public LogoAdapter(ProvisioningScheme provisioningScheme, String rootUrl) {
        super(provisioningScheme);
        this.rootUrl = rootUrl;
    }

    @XmlAttribute(required = true)
    public String getUrl() {
        Image image = getProvisioningScheme().getLogo();
        return image == null ? null : ImageCustomMapper.getLogo(image.getId(), rootUrl);
    }

    @Override
    public boolean isValid() {
        // A scheme without a logo gives a null url and so an invalid element.
        return getUrl() != null;
    }
}
