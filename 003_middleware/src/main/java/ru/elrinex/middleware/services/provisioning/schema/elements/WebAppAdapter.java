/*
 * Wraps one WebAppItem and exposes its name, URL and API type as attributes of an app element,
 * reading them from the item on each call. The no-argument constructor with an empty item exists
 * for JAXB.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import org.apache.commons.lang3.StringUtils;

import ru.elrinex.middleware.model.provisioning.WebAppItem;
import ru.elrinex.middleware.model.provisioning.WebApplicationApiType;
import ru.elrinex.middleware.services.provisioning.schema.HasValidation;

/**
 * One web application of webapps; it needs a name and a URL.
 */
@XmlType(name = "app")
public class WebAppAdapter implements HasValidation {

    @XmlTransient
    private final WebAppItem webAppItem;

    public WebAppAdapter() {
        this(new WebAppItem());
    }

    public WebAppAdapter(WebAppItem webAppItem) {
        this.webAppItem = webAppItem;
    }

    @XmlAttribute(required = true)
    public String getName() {
        return webAppItem.getName();
    }

    @XmlAttribute(required = true)
    public String getUrl() {
        return webAppItem.getUrl();
    }

    /**
     * Optional: a null API type leaves the api attribute out.
     */
    @XmlAttribute(name = "api")
    public WebApplicationApiType getApiType() {
        return webAppItem.getApiType();
    }

    @Override
    public boolean isValid() {
        // Both required attributes must be non-empty; the API type plays no part in validity.
        return StringUtils.isNotEmpty(getName()) && StringUtils.isNotEmpty(getUrl());
    }
}
