/*
 * Provider picker built on RemoteComboBox and configured only in its constructor: Integer keys,
 * providerNameLabel for display and the ProviderResource delegate for loading.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.ui.form.RemoteComboBox;
import ru.elrinex.middleware.adm.client.data.properties.ProviderProperties;
import ru.elrinex.middleware.api.admin.resource.ProviderResource;
import ru.elrinex.middleware.model.Provider;

/**
 * Combo box of providers, loaded remotely and filtered and sorted by provider name.
 */
public class ProviderComboBox extends RemoteComboBox<Provider, Integer, ProviderResource> {

    @Inject
    public ProviderComboBox(ProviderProperties properties, ResourceDelegate<ProviderResource> resourceDelegate) {
        // Labels come from providerNameLabel, while the filter and sort fields below use the path
        // string of providerName, so typed text and ordering follow the same property.
        super(properties.key(), properties.providerNameLabel(), resourceDelegate);
        setFilterField(properties.providerName().getPath());
        setSortField(properties.providerName().getPath());
    }
}
