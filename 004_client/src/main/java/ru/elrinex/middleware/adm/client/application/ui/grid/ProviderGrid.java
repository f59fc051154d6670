/*
 * Builds a filterable grid of providers with id, name and enabled columns. The constructor adds
 * the columns, marks the name column to take spare width, derives a filter from each column's
 * value provider and applies the builder. Getters expose the column configs.
 */
package ru.elrinex.middleware.adm.client.application.ui.grid;

import com.google.inject.Inject;
import com.sencha.gxt.widget.core.client.form.NumberPropertyEditor;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.filters.BooleanFilter;
import com.sencha.gxt.widget.core.client.grid.filters.NumericFilter;
import com.sencha.gxt.widget.core.client.grid.filters.StringFilter;

import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.data.properties.ProviderProperties;
import ru.elrinex.middleware.model.Provider;

/**
 * Grid of providers.
 */
public class ProviderGrid extends ImprovedGrid<Provider> {

    private ColumnConfig<Provider, Integer> idColumnConfig;
    private ColumnConfig<Provider, String> providerNameColumnConfig;
    private ColumnConfig<Provider, Boolean> enabledColumnConfig;

    @Inject
    public ProviderGrid(AdmMessages messages, ProviderProperties properties) {
        super(properties.key());

        ImprovedGrid.Builder<Provider> builder = new ImprovedGrid.Builder<>(this);
        idColumnConfig = builder.addIdColumn(properties.id());
        providerNameColumnConfig = builder.addColumn(messages.name(), 200, properties.providerName());
        // The enabled column comes from addEnabledColumn rather than addColumn; its Boolean value
        // provider feeds the BooleanFilter below.
        enabledColumnConfig = builder.addEnabledColumn(messages.enabled(), 60, properties.enabled());
        builder.setAutoExpandColumn(properties.providerName());

        // Filters come after the columns because each one reads a column config's value provider;
        // the id filter parses input with an IntegerPropertyEditor.
        builder.addFilter(new NumericFilter<>(idColumnConfig.getValueProvider(), new NumberPropertyEditor.IntegerPropertyEditor()));
        builder.addFilter(new StringFilter<>(providerNameColumnConfig.getValueProvider()));
        builder.addFilter(new BooleanFilter<>(enabledColumnConfig.getValueProvider()));

        // apply runs last, after the columns, the auto-expand column and the filters are
        // registered.
        builder.apply(this);
    }

    public ColumnConfig<Provider, Integer> getIdColumnConfig() {
        return idColumnConfig;
    }

    public ColumnConfig<Provider, String> getProviderNameColumnConfig() {
        return providerNameColumnConfig;
    }

    public ColumnConfig<Provider, Boolean> getEnabledColumnConfig() {
        return enabledColumnConfig;
    }
}
