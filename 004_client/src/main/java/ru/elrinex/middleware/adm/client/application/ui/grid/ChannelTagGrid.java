/*
 * Builds a two-column grid of ChannelTag rows, id and name, with a filter on each column. The
 * constructor binds an ImprovedGrid.Builder to this grid, adds the columns, adds filters that read
 * those columns' value providers, marks name as the auto-expand column, and ends with apply(this).
 * The column configs are kept in fields for the getters.
 */
package ru.elrinex.middleware.adm.client.application.ui.grid;

import com.google.inject.Inject;
import com.sencha.gxt.widget.core.client.form.NumberPropertyEditor;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.filters.NumericFilter;
import com.sencha.gxt.widget.core.client.grid.filters.StringFilter;

import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.data.properties.ChannelTagProperties;
import ru.elrinex.middleware.model.ChannelTag;

/**
 * Grid of channel tags; every column has a filter.
 */
public class ChannelTagGrid extends ImprovedGrid<ChannelTag> {
    /**
     * This is the same object the id filter takes its value provider from, so the filter and the
     * column always read the same property.
     */
    private ColumnConfig<ChannelTag, Integer> idColumnConfig;
    private ColumnConfig<ChannelTag, String> nameColumnConfig;

    @Inject
    public ChannelTagGrid(AdmMessages messages, ChannelTagProperties properties) {
        super(properties.key());

        ImprovedGrid.Builder<ChannelTag> builder = new ImprovedGrid.Builder<>(this);

        idColumnConfig = builder.addIdColumn(properties.id());
        nameColumnConfig = builder.addColumn(messages.name(), 150, properties.name());

        // This must come after addIdColumn. On a still-null field, getValueProvider would throw a
        // NullPointerException. IntegerPropertyEditor parses the typed bound, so typing 12
        // compares ids as the Integer 12.
        builder.addFilter(new NumericFilter<>(
                idColumnConfig.getValueProvider(),
                new NumberPropertyEditor.IntegerPropertyEditor())
        );
        builder.addFilter(new StringFilter<>(nameColumnConfig.getValueProvider()));

        builder.setAutoExpandColumn(properties.name());
        builder.apply(this);
    }

    public ColumnConfig<ChannelTag, Integer> getIdColumnConfig() {
        return idColumnConfig;
    }

    public ColumnConfig<ChannelTag, String> getNameColumnConfig() {
        return nameColumnConfig;
    }
}
