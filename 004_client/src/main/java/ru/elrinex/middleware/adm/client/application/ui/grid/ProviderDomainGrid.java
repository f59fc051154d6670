/*
 * Builds a filterable grid of provider domains. The constructor adds an id column, a domain column
 * and a column whose text comes from the row's provider name. It derives one filter from each
 * column's value provider, then widens the domain column and applies the builder.
 */
package ru.elrinex.middleware.adm.client.application.ui.grid;

import com.google.inject.Inject;
import com.sencha.gxt.widget.core.client.form.NumberPropertyEditor;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.filters.NumericFilter;
import com.sencha.gxt.widget.core.client.grid.filters.StringFilter;

import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.data.properties.ProviderDomainProperties;
import ru.elrinex.middleware.adm.client.data.properties.ProviderProperties;
import ru.elrinex.middleware.model.ProviderDomain;

/**
 * Grid of provider domains; every column has a filter.
 */
public class ProviderDomainGrid extends ImprovedGrid<ProviderDomain> {
    private ColumnConfig<ProviderDomain, Integer> idColumnConfig;
    private ColumnConfig<ProviderDomain, String> domainColumnConfig;
    private ColumnConfig<ProviderDomain, String> providerNameColumnConfig;

    @Inject
    public ProviderDomainGrid(AdmMessages messages, ProviderDomainProperties properties, ProviderProperties providerProperties) {
        // The row key from the properties goes to the superclass before the columns.
        super(properties.key());

        ImprovedGrid.Builder<ProviderDomain> builder = new ImprovedGrid.Builder<>(this);

        idColumnConfig = builder.addIdColumn(properties.id());
        domainColumnConfig = builder.addColumn(messages.domain(), 150, properties.domain());
        // properties.provider() is chained with providerProperties.providerName(), so the column
        // holds the provider's name as a String, and its StringFilter matches on that name.
        providerNameColumnConfig = builder.addColumn(messages.provider(), 150, properties.provider(), providerProperties.providerName());

        // Only the id is numeric, so only it gets a NumericFilter with an IntegerPropertyEditor
        // parsing the typed number.
        builder.addFilter(new NumericFilter<>(
                idColumnConfig.getValueProvider(),
                new NumberPropertyEditor.IntegerPropertyEditor())
        );
        builder.addFilter(new StringFilter<>(domainColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<>(providerNameColumnConfig.getValueProvider()));

        // The domain column takes the spare width.
        builder.setAutoExpandColumn(properties.domain());
        builder.apply(this);
    }

    public ColumnConfig<ProviderDomain, Integer> getIdColumnConfig() {
        return idColumnConfig;
    }

    public ColumnConfig<ProviderDomain, String> getDomainColumnConfig() {
        return domainColumnConfig;
    }

    public ColumnConfig<ProviderDomain, String> getProviderNameColumnConfig() {
        return providerNameColumnConfig;
    }
}
