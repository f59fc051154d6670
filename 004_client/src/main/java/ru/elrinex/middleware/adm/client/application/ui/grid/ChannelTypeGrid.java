/*
 * Lists ChannelType rows in an id column and a name column, each with its own filter. The builder
 * gets this grid. It receives the columns first and then the filters built from their value
 * providers. Name becomes the auto-expand column, and apply(this) is the last call. The getters
 * return the configs kept in the two fields.
 */
package ru.elrinex.middleware.adm.client.application.ui.grid;

import com.google.inject.Inject;
import com.sencha.gxt.widget.core.client.form.NumberPropertyEditor;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.filters.NumericFilter;
import com.sencha.gxt.widget.core.client.grid.filters.StringFilter;

import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.data.properties.ChannelTypeProperties;
import ru.elrinex.middleware.model.ChannelType;

/**
 * Grid of channel types; every column has a filter.
 */
public class ChannelTypeGrid extends ImprovedGrid<ChannelType> {
    private ColumnConfig<ChannelType, Integer> idColumnConfig;
    private ColumnConfig<ChannelType, String> nameColumnConfig;

    @Inject
    public ChannelTypeGrid(AdmMessages messages, ChannelTypeProperties properties) {
        super(properties.key());

        ImprovedGrid.Builder<ChannelType> builder = new ImprovedGrid.Builder<>(this);

        // The config returned here is stored, and the NumericFilter below takes its value provider
        // from it.
        idColumnConfig = builder.addIdColumn(properties.id());
        nameColumnConfig = builder.addColumn(messages.name(), 150, properties.name());

        // The filters depend on the column fields assigned above, so this block cannot move before
        // them. The typed bound is parsed into an Integer, so 5 matches ids compared as the number
        // 5, not as text.
        builder.addFilter(new NumericFilter<>(
                idColumnConfig.getValueProvider(),
                new NumberPropertyEditor.IntegerPropertyEditor())
        );
        builder.addFilter(new StringFilter<>(nameColumnConfig.getValueProvider()));

        builder.setAutoExpandColumn(properties.name());
        builder.apply(this);
    }

    public ColumnConfig<ChannelType, Integer> getIdColumnConfig() {
        return idColumnConfig;
    }

    public ColumnConfig<ChannelType, String> getNameColumnConfig() {
        return nameColumnConfig;
    }
}
