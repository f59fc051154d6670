/*
 * Builds a filterable grid of favorite groups with id, name and position columns. The constructor
 * adds the columns, derives each filter from a column's value provider, marks the name column to
 * take spare width and applies the builder. Getters expose the column configs to other code after
 * construction.
 */
package ru.elrinex.middleware.adm.client.application.ui.grid;

import com.google.inject.Inject;
import com.sencha.gxt.widget.core.client.form.NumberPropertyEditor;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.filters.NumericFilter;
import com.sencha.gxt.widget.core.client.grid.filters.StringFilter;

import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.data.properties.FavoriteGroupProperties;
import ru.elrinex.middleware.model.FavoriteGroup;

/**
 * Grid of favorite groups; every column has a filter.
 */
public class FavoriteGroupGrid extends ImprovedGrid<FavoriteGroup> {
    private ColumnConfig<FavoriteGroup, Integer> idColumnConfig;
    private ColumnConfig<FavoriteGroup, String> nameColumnConfig;
    private ColumnConfig<FavoriteGroup, Integer> positionColumnConfig;

    @Inject
    public FavoriteGroupGrid(AdmMessages messages, FavoriteGroupProperties properties) {
        // The row key from the properties goes to the superclass before any column is built.
        super(properties.key());

        ImprovedGrid.Builder<FavoriteGroup> builder = new ImprovedGrid.Builder<>(this);

        idColumnConfig = builder.addIdColumn(properties.id());
        nameColumnConfig = builder.addColumn(messages.name(), 150, properties.name());
        positionColumnConfig = builder.addColumn(messages.position(), 80, properties.position());

        // Id and position hold Integer values, so both get a NumericFilter whose
        // IntegerPropertyEditor parses what is typed; the name gets a StringFilter.
        builder.addFilter(new NumericFilter<>(
                idColumnConfig.getValueProvider(),
                new NumberPropertyEditor.IntegerPropertyEditor())
        );
        builder.addFilter(new StringFilter<>(nameColumnConfig.getValueProvider()));
        builder.addFilter(new NumericFilter<>(
                positionColumnConfig.getValueProvider(),
                new NumberPropertyEditor.IntegerPropertyEditor())
        );

        // The auto-expand column is named by its value provider, the same one the name column was
        // built from.
        builder.setAutoExpandColumn(properties.name());
        builder.apply(this);
    }

    public ColumnConfig<FavoriteGroup, Integer> getIdColumnConfig() {
        return idColumnConfig;
    }

    public ColumnConfig<FavoriteGroup, String> getNameColumnConfig() {
        return nameColumnConfig;
    }

    public ColumnConfig<FavoriteGroup, Integer> getPositionColumnConfig() {
        return positionColumnConfig;
    }
}
