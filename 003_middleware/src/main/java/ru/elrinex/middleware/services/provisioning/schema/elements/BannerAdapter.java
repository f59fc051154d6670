package ru.elrinex.middleware.services.provisioning.schema.elements;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import ru.elrinex.middleware.util.mapper.ImageCustomMapper;
import ru.elrinex.middleware.model.Image;
import ru.elrinex.middleware.model.provisioning.ProvisioningScheme;
import ru.elrinex.middleware.services.provisioning.schema.SchemeItemAdapter;

/**
 * Emits the banner element from the scheme's banner image. The no-arg constructor lets JAXB
 * instantiate the type; rootUrl defaults to an empty string.
 */
@XmlType(name = "banner")
public class BannerAdapter extends SchemeItemAdapter {

    @XmlTransient
    private final String rootUrl;

    public BannerAdapter() {
        this(new ProvisioningScheme());
    }

    public BannerAdapter(ProvisioningScheme provisioningScheme) {
        this(provisioningScheme, "");
    }

    public BannerAdapter(ProvisioningScheme provisioningScheme, String rootUrl) {
        super(provisioningScheme);
        this.rootUrl = rootUrl;
    }

    @XmlAttribute(required = true)
    public String getUrl() {
        Image image = getProvisioningScheme().getBanner();
        // With no banner the URL is null, so the required attribute is absent and isValid reports
        // false.
        if (image != null) {
            return ImageCustomMapper.getBanner(image.getId(), rootUrl);
        }
        return null;
    }

    @Override
    public boolean isValid() {
        return getUrl() != null;
    }
}
