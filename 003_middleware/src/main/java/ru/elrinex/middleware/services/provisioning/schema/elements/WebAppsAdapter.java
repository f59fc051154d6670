/*
 * Builds the webapps element from the scheme: an override flag plus one app element per web app
 * item, each wrapped in WebAppAdapter and kept only if that wrapper reports itself valid.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements;

import java.util.List;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import ru.elrinex.middleware.model.provisioning.ProvisioningScheme;
import ru.elrinex.middleware.services.provisioning.schema.SchemeItemAdapter;

@XmlType(name = "webapps")
public class WebAppsAdapter extends SchemeItemAdapter {

    public WebAppsAdapter() {
        super();
    }

    public WebAppsAdapter(ProvisioningScheme provisioningScheme) {
        super(provisioningScheme);
    }

    @XmlAttribute
    public Boolean getOverride() {
        return getProvisioningScheme().isWebAppsOverride();
    }

    @XmlElement(name="app")
    public List<WebAppAdapter> getWebApps() {
        return getProvisioningScheme().getWebAppItems().stream().map(WebAppAdapter::new)
                .filter(WebAppAdapter::isValid)
                .collect(Collectors.toList());
    }

    /**
     * Checks the raw item list, not the filtered one, so items that all fail WebAppAdapter
     * validation still make this valid, with no app elements emitted.
     */
    @Override
    public boolean isValid() {
        return getOverride() || !getProvisioningScheme().getWebAppItems().isEmpty();
    }
}
