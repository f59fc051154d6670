package ru.elrinex.middleware.services.provisioning.schema.elements;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import ru.elrinex.middleware.util.mapper.ImageCustomMapper;
import ru.elrinex.middleware.model.Image;
import ru.elrinex.middleware.model.provisioning.ProvisioningScheme;
import ru.elrinex.middleware.services.provisioning.schema.SchemeItemAdapter;

/**
 * Emits the bootlogo element from the scheme's boot logo image, with the URL built through
 * getBootLogo.
 */
@XmlType(name = "bootlogo")
public class BootLogoAdapter extends SchemeItemAdapter {

    @XmlTransient
    private final String rootUrl;

    public BootLogoAdapter() {
        this(new ProvisioningScheme());
    }

    public BootLogoAdapter(ProvisioningScheme provisioningScheme) {
        this(provisioningScheme, "");
    }

    public BootLogoAdapter(ProvisioningScheme provisioningScheme, String rootUrl) {
        super(provisioningScheme);
        this.rootUrl = rootUrl;
    }

    @XmlAttribute(required = true)
    public String getUrl() {
        Image image = getProvisioningScheme().getBootlogo();
        // With no boot logo the URL is null, which is the only case isValid treats as invalid here.
        if (image != null) {
            return ImageCustomMapper.getBootLogo(image.getId(), rootUrl);
        }
        return null;
    }

    @Override
    public boolean isValid() {
        return getUrl() != null;
    }
}
