/*
 * Builds the grid of tariff tags with id, name, provider name, main flag, enabled flag and
 * position columns, each backed by a filter of the matching type. The provider column reads the
 * tag's provider and then that provider's name through two chained value providers. All column
 * configs are created first and kept in fields. The filters are then built from those fields'
 * value providers, the name column is made auto-expanding and the builder is applied last; getters
 * return each stored config.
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
import ru.elrinex.middleware.adm.client.data.properties.TarifTagProperties;
import ru.elrinex.middleware.model.TarifTag;

/**
 * Grid of tariff tags; every column has a filter.
 */
public class TarifTagGrid extends ImprovedGrid<TarifTag> {
    private ColumnConfig<TarifTag, Integer> idColumnConfig;
    private ColumnConfig<TarifTag, String> nameColumnConfig;
    private ColumnConfig<TarifTag, String> providerNameColumnConfig;
    private ColumnConfig<TarifTag, Boolean> mainColumnConfig;
    private ColumnConfig<TarifTag, Boolean> enabledColumnConfig;
    private ColumnConfig<TarifTag, Integer> positionColumnConfig;

    @Inject
    public TarifTagGrid(AdmMessages messages, TarifTagProperties properties, ProviderProperties providerProperties) {
        super(properties.key());

        ImprovedGrid.Builder<TarifTag> builder = new ImprovedGrid.Builder<>(this);

        idColumnConfig = builder.addIdColumn(properties.id());
        nameColumnConfig = builder.addColumn(messages.name(), 150, properties.name());
        // Two value providers chain here: properties.provider() yields the tag's provider and
        // providerProperties.providerName() yields its name. That makes the column type String, so
        // the provider filter below can be a StringFilter.
        providerNameColumnConfig = builder.addColumn(messages.provider(), 150, properties.provider(), providerProperties.providerName());
        mainColumnConfig = builder.addColumn(messages.main(), 80, properties.main());
        // A BooleanCell replaces the default cell for the main flag, while the enabled flag gets
        // its display through addEnabledColumn instead.
        mainColumnConfig.setCell(new BooleanCell());
        enabledColumnConfig = builder.addEnabledColumn(messages.enabled(), 80, properties.enabled());
        positionColumnConfig = builder.addColumn(messages.position(), 80, properties.position());

        builder.addFilter(new NumericFilter<>(
                idColumnConfig.getValueProvider(),
                new NumberPropertyEditor.IntegerPropertyEditor())
        );
        builder.addFilter(new StringFilter<>(nameColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<>(providerNameColumnConfig.getValueProvider()));
        builder.addFilter(new BooleanFilter<>(mainColumnConfig.getValueProvider()));
        builder.addFilter(new BooleanFilter<>(enabledColumnConfig.getValueProvider()));
        // Position is an Integer column, so like id it takes a NumericFilter whose
        // IntegerPropertyEditor parses the filter input as an integer.
        builder.addFilter(new NumericFilter<>(
                positionColumnConfig.getValueProvider(),
                new NumberPropertyEditor.IntegerPropertyEditor())
        );

        // Auto-expand is set after the filters and just before apply, and the name column is the
        // one chosen to absorb leftover width.
        builder.setAutoExpandColumn(properties.name());
        builder.apply(this);
    }

    public ColumnConfig<TarifTag, Integer> getIdColumnConfig() {
        return idColumnConfig;
    }

    public ColumnConfig<TarifTag, String> getNameColumnConfig() {
        return nameColumnConfig;
    }

    public ColumnConfig<TarifTag, String> getProviderNameColumnConfig() {
        return providerNameColumnConfig;
    }

    public ColumnConfig<TarifTag, Boolean> getMainColumnConfig() {
        return mainColumnConfig;
    }

    public ColumnConfig<TarifTag, Boolean> getEnabledColumnConfig() {
        return enabledColumnConfig;
    }

    public ColumnConfig<TarifTag, Integer> getPositionColumnConfig() {
        return positionColumnConfig;
    }
}
