/*
 * Combo box that loads ProvisioningScheme records through the ProvisioningSchemeResource REST
 * delegate, keyed by the properties' key and labelled by operator name. Callers may narrow the
 * list to one provider with filterForProvider, which adds a filter on the nested provider id
 * property, so only schemes belonging to that provider are requested.
 */
package ru.elrinex.middleware.adm.client.application.ui.form.provisioning;

import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.data.NullSafeValueProvider;
import ru.elrinex.gxt.client.ui.form.RemoteComboBox;
import ru.elrinex.gxt.client.util.FilterConfigFactory;
import ru.elrinex.middleware.adm.client.data.properties.ProviderProperties;
import ru.elrinex.middleware.adm.client.data.properties.provisioning.ProvisioningSchemeProperties;
import ru.elrinex.middleware.api.admin.resource.provisioning.ProvisioningSchemeResource;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.provisioning.ProvisioningScheme;

public class ProvisioningSchemeComboBox extends RemoteComboBox<ProvisioningScheme, Integer, ProvisioningSchemeResource> {

    ProvisioningSchemeProperties properties;
    ProviderProperties providerProperties;

    @Inject
    public ProvisioningSchemeComboBox(ProvisioningSchemeProperties properties, ResourceDelegate<ProvisioningSchemeResource> resourceDelegate,
                                      ProviderProperties providerProperties) {
        super(properties.key(), properties.operatorNameLabel(), resourceDelegate);
        // Typed text is matched against the operator name path, and results are ordered by that
        // same path.
        setFilterField(properties.operatorName().getPath());
        setSortField(properties.operatorName().getPath());
        this.properties = properties;
        this.providerProperties = providerProperties;
    }


    /**
     * Call before the list loads so the added filter applies to the request.
     */
    public void filterForProvider(Provider provider) {
        // Chains the provider accessor with the provider id accessor to get the nested property
        // path used as the filter field.
        String field = NullSafeValueProvider.buildFrom(properties.provider()).and(providerProperties.id()).done().getPath();
        // provider must be non-null because getId is called on it; the id is sent in its string
        // form as the filter value.
        String value = String.valueOf(provider.getId());
        addFilterConfig(FilterConfigFactory.createFilterConfig(field, value));
    }

}
