/*
 * Offers subscriber accounts loaded from the server in a remote combo box. Items are keyed by
 * AccountProperties' key and shown with the full-name label. Typed text filters on the full-name
 * path, and results are sorted by it. filterForProvider can later add a provider restriction. It
 * keeps at most one filter config on the provider-id path, so callers may invoke it repeatedly as
 * the provider changes.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;
import com.sencha.gxt.data.shared.loader.FilterConfig;

import ru.elrinex.gxt.client.data.NullSafeValueProvider;
import ru.elrinex.gxt.client.ui.form.RemoteComboBox;
import ru.elrinex.gxt.client.util.FilterConfigFactory;
import ru.elrinex.middleware.adm.client.data.properties.AccountProperties;
import ru.elrinex.middleware.adm.client.data.properties.ProviderProperties;
import ru.elrinex.middleware.api.admin.resource.AccountResource;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.Provider;

/**
 * Combo box of subscriber accounts, loaded remotely and filtered and sorted by full name.
 */
public class AccountComboBox extends RemoteComboBox<Account, Integer, AccountResource> {

    /**
     * Kept so filterForProvider can build the provider path after construction.
     */
    AccountProperties properties;
    ProviderProperties providerProperties;

    @Inject
    public AccountComboBox(AccountProperties properties, ResourceDelegate<AccountResource> resourceDelegate,
                           ProviderProperties providerProperties) {
        super(properties.key(), properties.fullnameLabel(), resourceDelegate);
        setFilterField(properties.fullname().getPath());
        setSortField(properties.fullname().getPath());
        this.properties = properties;
        this.providerProperties = providerProperties;
    }

    /**
     * Narrows the list to the accounts of one provider. A filter set for an earlier provider is
     * replaced, so opening another device never stacks two provider filters.
     */
    public void filterForProvider(Provider provider) {
        // Chains the account's provider property with the provider's id to get the nested path the
        // filter is keyed on; the same path is compared below to find an earlier provider filter.
        String field = NullSafeValueProvider.buildFrom(properties.provider()).and(providerProperties.id()).done().getPath();
        // The provider must not be null, since its id is read directly.
        String value = String.valueOf(provider.getId());
        // Only the first config on this path is considered; other filters, such as the typed
        // full-name text, are left alone.
        FilterConfig providerFilter = getFilterConfig().stream()
                .filter(filterConfig -> filterConfig.getField().equals(field))
                .findFirst()
                .orElse(null);
        // Updating in place keeps a single provider filter: switching from provider 3 to provider
        // 7 leaves one config with value "7", not two configs.
        if (providerFilter != null) {
            providerFilter.setValue(value);
        } else {
            addFilterConfig(FilterConfigFactory.createFilterConfig(field, value));
        }
    }
}
