/*
 * Builds a grid of VoD tags with an id column and a 300-wide name column. Both columns are added
 * to a builder bound to this grid, and each gets a filter from its stored config's value provider.
 * The name column is set to auto-expand and the builder is applied; getters return the two
 * configs.
 */
package ru.elrinex.middleware.adm.client.application.ui.grid.vod;

import com.google.inject.Inject;
import com.sencha.gxt.widget.core.client.form.NumberPropertyEditor;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.filters.NumericFilter;
import com.sencha.gxt.widget.core.client.grid.filters.StringFilter;

import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.data.properties.vod.TagProperties;
import ru.elrinex.middleware.model.vod.Tag;

/**
 * Grid of VoD tags.
 */
public class TagGrid extends ImprovedGrid<Tag> {
    private ColumnConfig<Tag, Integer> idColumnConfig;
    private ColumnConfig<Tag, String> nameColumnConfig;

    @Inject
    public TagGrid(AdmMessages messages, TagProperties properties) {
        super(properties.key());

        // Builder resolves to the inherited ImprovedGrid.Builder, so it needs no import or
        // qualifier.
        Builder<Tag> builder = new Builder<>(this);

        idColumnConfig = builder.addIdColumn(properties.id());
        nameColumnConfig = builder.addColumn(messages.name(), 300, properties.name());

        builder.addFilter(new NumericFilter<>(idColumnConfig.getValueProvider(), new NumberPropertyEditor.IntegerPropertyEditor()));
        builder.addFilter(new StringFilter<>(nameColumnConfig.getValueProvider()));

        builder.setAutoExpandColumn(properties.name());

        builder.apply(this);
    }

    public ColumnConfig<Tag, Integer> getIdColumnConfig() {
        return idColumnConfig;
    }

    public ColumnConfig<Tag, String> getNameColumnConfig() {
        return nameColumnConfig;
    }
}
