/*
 * Builds a grid of tag lists with a filterable id and name. The constructor adds both columns to a
 * builder bound to this grid and stores the returned configs. From those configs' value providers
 * it builds a numeric filter for id and a text filter for name, then sets name to auto-expand and
 * applies the builder; the getters return the stored configs.
 */
package ru.elrinex.middleware.adm.client.application.ui.grid.vod;

import com.google.inject.Inject;
import com.sencha.gxt.widget.core.client.form.NumberPropertyEditor;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.filters.NumericFilter;
import com.sencha.gxt.widget.core.client.grid.filters.StringFilter;

import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.data.properties.vod.TagListProperties;
import ru.elrinex.middleware.model.vod.TagList;

/**
 * Tag list grid: id and name, both filterable.
 */
public class TagListGrid extends ImprovedGrid<TagList> {
    private ColumnConfig<TagList, Integer> idColumnConfig;
    private ColumnConfig<TagList, String> nameColumnConfig;

    @Inject
    public TagListGrid(AdmMessages messages, TagListProperties properties) {
        super(properties.key());

        ImprovedGrid.Builder<TagList> builder = new ImprovedGrid.Builder<>(this);

        idColumnConfig = builder.addIdColumn(properties.id());
        nameColumnConfig = builder.addColumn(messages.name(), 200, properties.name());

        // Filters come after the columns because they read the value providers from the fields
        // assigned just above.
        builder.addFilter(new NumericFilter<>(idColumnConfig.getValueProvider(),
                new NumberPropertyEditor.IntegerPropertyEditor()));
        builder.addFilter(new StringFilter<>(nameColumnConfig.getValueProvider()));

        builder.setAutoExpandColumn(properties.name());
        builder.apply(this);
    }

    public ColumnConfig<TagList, Integer> getIdColumnConfig() {
        return idColumnConfig;
    }

    public ColumnConfig<TagList, String> getNameColumnConfig() {
        return nameColumnConfig;
    }
}
