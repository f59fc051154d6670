/*
 * Builds the tariff grid with six columns: id, name, provider, tag, public flag and enabled flag,
 * each with its own filter. Two columns reach into related entities through a pair of value
 * providers, one taken from the tariff and one from the related object. The constructor fills the
 * column fields in display order, sets the name column to auto-expand, adds filters that reuse
 * each column's value provider and finishes with apply. Getters expose the column configs to
 * callers.
 */
package ru.elrinex.middleware.adm.client.application.ui.grid;

import com.google.inject.Inject;
import com.sencha.gxt.widget.core.client.form.NumberPropertyEditor;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.filters.BooleanFilter;
import com.sencha.gxt.widget.core.client.grid.filters.NumericFilter;
import com.sencha.gxt.widget.core.client.grid.filters.StringFilter;

import ru.elrinex.gxt.client.ui.cell.BooleanCell;
import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.data.properties.ProviderProperties;
import ru.elrinex.middleware.adm.client.data.properties.TarifProperties;
import ru.elrinex.middleware.adm.client.data.properties.TarifTagProperties;
import ru.elrinex.middleware.model.Tarif;

/**
 * Grid of tariffs.
 */
public class TarifGrid extends ImprovedGrid<Tarif> {

    private ColumnConfig<Tarif, Integer> idColumnConfig;
    private ColumnConfig<Tarif, String> nameColumnConfig;
    private ColumnConfig<Tarif, String> providerNameColumnConfig;
    private ColumnConfig<Tarif, String> tagNameColumnConfig;
    private ColumnConfig<Tarif, Boolean> publicTarifColumnConfig;
    private ColumnConfig<Tarif, Boolean> enabledColumnConfig;

    @Inject
    public TarifGrid(AdmMessages messages,
                     TarifProperties properties,
                     ProviderProperties providerProperties,
                     TarifTagProperties tarifTagProperties) {
        // A Java constructor must call super first, so the key provider from the tariff properties
        // reaches the base grid before the builder is created on this instance.
        super(properties.key());

        ImprovedGrid.Builder<Tarif> builder = new ImprovedGrid.Builder<>(this);
        idColumnConfig = builder.addIdColumn(properties.id());
        nameColumnConfig = builder.addColumn(messages.name(), 150, properties.name());
        // Nested providers: the columns and their filters match the provider and tag names.
        providerNameColumnConfig = builder.addColumn(messages.provider(), 120, properties.provider(), providerProperties.providerName());
        tagNameColumnConfig = builder.addColumn(messages.type(), 100, properties.tag(), tarifTagProperties.name());
        publicTarifColumnConfig = builder.addColumn(messages.tarif_publicTarif(), 60, properties.publicTarif());
        // The public flag column gets a BooleanCell for its display, while the enabled flag goes
        // through addEnabledColumn instead of a plain column plus a cell.
        publicTarifColumnConfig.setCell(new BooleanCell());
        enabledColumnConfig = builder.addEnabledColumn(messages.enabled(), 60, properties.enabled());
        builder.setAutoExpandColumn(properties.name());

        // Filter order follows column order. Every filter reads its column field's value provider,
        // so all columns must be added above; otherwise the field is still null and construction
        // fails with a NullPointerException.
        builder.addFilter(new NumericFilter<>(idColumnConfig.getValueProvider(), new NumberPropertyEditor.IntegerPropertyEditor()));
        builder.addFilter(new StringFilter<>(nameColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<>(providerNameColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<>(tagNameColumnConfig.getValueProvider()));
        // Both flag columns get a BooleanFilter, matching the Boolean type of their configs.
        builder.addFilter(new BooleanFilter<>(publicTarifColumnConfig.getValueProvider()));
        builder.addFilter(new BooleanFilter<>(enabledColumnConfig.getValueProvider()));

        builder.apply(this);
    }

    public ColumnConfig<Tarif, Integer> getIdColumnConfig() {
        return idColumnConfig;
    }

    public ColumnConfig<Tarif, String> getNameColumnConfig() {
        return nameColumnConfig;
    }

    public ColumnConfig<Tarif, String> getProviderNameColumnConfig() {
        return providerNameColumnConfig;
    }

    public ColumnConfig<Tarif, String> getTagNameColumnConfig() {
        return tagNameColumnConfig;
    }

    public ColumnConfig<Tarif, Boolean> getPublicTarifColumnConfig() {
        return publicTarifColumnConfig;
    }

    public ColumnConfig<Tarif, Boolean> getEnabledColumnConfig() {
        return enabledColumnConfig;
    }
}
