/*
 * Tariff picker on RemoteComboBox that can also be narrowed to one provider. The constructor sets
 * name as both filter and sort field and keeps both property accessors, because filterForProvider
 * later needs them to build the nested provider-id path. Calling filterForProvider with null drops
 * the narrowing again.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.data.NullSafeValueProvider;
import ru.elrinex.gxt.client.ui.form.RemoteComboBox;
import ru.elrinex.gxt.client.util.FilterConfigFactory;
import ru.elrinex.middleware.adm.client.data.properties.ProviderProperties;
import ru.elrinex.middleware.adm.client.data.properties.TarifProperties;
import ru.elrinex.middleware.api.admin.resource.TarifResource;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.Tarif;

/**
 * Combo box of tariffs, loaded remotely and filtered and sorted by name.
 */
public class TarifComboBox extends RemoteComboBox<Tarif, Integer, TarifResource> {

    /**
     * Kept for filterForProvider, which reads provider() from it after construction.
     */
    private final TarifProperties properties;
    /**
     * Supplies the id property that is chained after provider() to form the nested filter path.
     */
    private final ProviderProperties providerProperties;

    @Inject
    public TarifComboBox(TarifProperties properties, ResourceDelegate<TarifResource> resourceDelegate, ProviderProperties providerProperties) {
        super(properties.key(), properties.nameLabel(), resourceDelegate);
        setFilterField(properties.name().getPath());
        setSortField(properties.name().getPath());
        this.properties = properties;
        this.providerProperties = providerProperties;
    }

    /**
     * Narrows the list to the items of one provider. An earlier provider filter is replaced, so
     * switching providers never stacks two filters.
     */
    public void filterForProvider(Provider provider) {
        // Joins provider() and the provider id into one null-safe nested path. The same string
        // comes out on every call, so the removeIf below finds the entry an earlier call added.
        String field = NullSafeValueProvider.buildFrom(properties.provider()).and(providerProperties.id()).done().getPath();
        // Removal runs first and also runs for null input, so passing null or a provider without
        // an id just clears the provider filter.
        getFilterConfig().removeIf(filterConfig -> field.equals(filterConfig.getField()));
        if (provider != null && provider.getId() != null) {
            // The id is passed as text; for example, provider id 7 gives the value "7" for the
            // nested id field.
            addFilterConfig(FilterConfigFactory.createFilterConfig(field, String.valueOf(provider.getId())));
        }
    }
}
