/*
 * Builds a filterable grid of provider networks. The constructor adds an id column, a network
 * column and a column whose text is the row's provider name. It derives one filter from each
 * column's value provider, then widens the network column and applies the builder. Getters expose
 * the three column configs.
 */
package ru.elrinex.middleware.adm.client.application.ui.grid;

import com.google.inject.Inject;
import com.sencha.gxt.widget.core.client.form.NumberPropertyEditor;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.filters.NumericFilter;
import com.sencha.gxt.widget.core.client.grid.filters.StringFilter;

import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.data.properties.ProviderNetworkProperties;
import ru.elrinex.middleware.adm.client.data.properties.ProviderProperties;
import ru.elrinex.middleware.model.ProviderNetwork;

/**
 * Grid of provider networks; every column has a filter.
 */
public class ProviderNetworkGrid extends ImprovedGrid<ProviderNetwork> {
    private ColumnConfig<ProviderNetwork, Integer> idColumnConfig;
    private ColumnConfig<ProviderNetwork, String> networkColumnConfig;
    private ColumnConfig<ProviderNetwork, String> providerNameColumnConfig;

    @Inject
    public ProviderNetworkGrid(AdmMessages messages, ProviderNetworkProperties properties, ProviderProperties providerProperties) {
        // The row key from the properties goes to the superclass before any column exists.
        super(properties.key());

        ImprovedGrid.Builder<ProviderNetwork> builder = new ImprovedGrid.Builder<>(this);

        idColumnConfig = builder.addIdColumn(properties.id());
        networkColumnConfig = builder.addColumn(messages.network(), 150, properties.network());
        // properties.provider() is chained with providerProperties.providerName(), so the column
        // is a String of the provider's name, and its StringFilter matches on that name.
        providerNameColumnConfig = builder.addColumn(messages.provider(), 150, properties.provider(), providerProperties.providerName());

        // Only the id is numeric, so only it gets a NumericFilter with an IntegerPropertyEditor
        // parsing the typed bound.
        builder.addFilter(new NumericFilter<>(
                idColumnConfig.getValueProvider(),
                new NumberPropertyEditor.IntegerPropertyEditor())
        );
        builder.addFilter(new StringFilter<>(networkColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<>(providerNameColumnConfig.getValueProvider()));

        // The network column takes the spare width.
        builder.setAutoExpandColumn(properties.network());
        builder.apply(this);
    }

    public ColumnConfig<ProviderNetwork, Integer> getIdColumnConfig() {
        return idColumnConfig;
    }

    public ColumnConfig<ProviderNetwork, String> getNetworkColumnConfig() {
        return networkColumnConfig;
    }

    public ColumnConfig<ProviderNetwork, String> getProviderNameColumnConfig() {
        return providerNameColumnConfig;
    }
}
