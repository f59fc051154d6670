/*
 * Builds a filterable grid of right holders when the injector creates it. The constructor adds
 * three columns to a builder bound to this grid and keeps each returned column config in a field.
 * It then attaches one filter per column through that config's value provider and applies the
 * builder. The getters hand the stored configs to other code.
 */
package ru.elrinex.middleware.adm.client.application.ui.grid;

import com.google.inject.Inject;
import com.sencha.gxt.widget.core.client.form.NumberPropertyEditor;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.filters.NumericFilter;
import com.sencha.gxt.widget.core.client.grid.filters.StringFilter;

import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.data.properties.RightHolderProperties;
import ru.elrinex.middleware.model.RightHolder;

/**
 * Right holder grid: id, name and comment, each filterable.
 */
public class RightHolderGrid extends ImprovedGrid<RightHolder> {
    private ColumnConfig<RightHolder, Integer> idColumnConfig;
    private ColumnConfig<RightHolder, String> nameColumnConfig;
    private ColumnConfig<RightHolder, String> commentColumnConfig;

    @Inject
    public RightHolderGrid(AdmMessages messages, RightHolderProperties properties) {
        super(properties.key());

        ImprovedGrid.Builder<RightHolder> builder = new ImprovedGrid.Builder<>(this);

        // Columns are added before any filter because each filter below reads getValueProvider()
        // from these fields. Putting the filters first would dereference a null field and throw.
        idColumnConfig = builder.addIdColumn(properties.id());
        nameColumnConfig = builder.addColumn(messages.name(), 200, properties.rightholderName());
        commentColumnConfig = builder.addColumn(messages.rightHolder_comment(), 300, properties.rightholderComment());

        builder.addFilter(new NumericFilter<>(idColumnConfig.getValueProvider(),
                new NumberPropertyEditor.IntegerPropertyEditor()));
        builder.addFilter(new StringFilter<>(nameColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<>(commentColumnConfig.getValueProvider()));

        // The comment column, not the name column, is made the auto-expand column, so the 300-wide
        // comment column is the one that takes up spare width.
        builder.setAutoExpandColumn(properties.rightholderComment());
        builder.apply(this);
    }

    public ColumnConfig<RightHolder, Integer> getIdColumnConfig() {
        return idColumnConfig;
    }

    public ColumnConfig<RightHolder, String> getNameColumnConfig() {
        return nameColumnConfig;
    }

    public ColumnConfig<RightHolder, String> getCommentColumnConfig() {
        return commentColumnConfig;
    }
}
