/*
 * Shows VoD content categories in a two-column grid, id and name, with a numeric filter on the id
 * and a text filter on the name. The constructor hands every column and filter to the grid's
 * Builder and calls apply only as the last step.
 */
package ru.elrinex.middleware.adm.client.application.ui.grid.vod;

import com.google.inject.Inject;
import com.sencha.gxt.widget.core.client.form.NumberPropertyEditor;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.filters.NumericFilter;
import com.sencha.gxt.widget.core.client.grid.filters.StringFilter;

import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.data.properties.vod.VodContentCategoryProperties;
import ru.elrinex.middleware.model.vod.VodContentCategory;

/**
 * Grid of VoD content categories.
 */
public class VodContentCategoryGrid extends ImprovedGrid<VodContentCategory> {
    private ColumnConfig<VodContentCategory, Integer> idColumnConfig;
    private ColumnConfig<VodContentCategory, String> nameColumnConfig;

    @Inject
    public VodContentCategoryGrid(AdmMessages messages, VodContentCategoryProperties properties) {
        super(properties.key());

        Builder<VodContentCategory> builder = new Builder<>(this);

        // The column configs are kept so the filters below can reuse their value providers and
        // callers can reach them through the getters.
        idColumnConfig = builder.addIdColumn(properties.id());
        nameColumnConfig = builder.addColumn(messages.name(), 300, properties.name());

        // IntegerPropertyEditor parses the typed filter bound as an Integer, which matches the id
        // column's type.
        builder.addFilter(new NumericFilter<>(idColumnConfig.getValueProvider(), new NumberPropertyEditor.IntegerPropertyEditor()));
        builder.addFilter(new StringFilter<>(nameColumnConfig.getValueProvider()));

        // The name column takes whatever width the other columns leave.
        builder.setAutoExpandColumn(properties.name());

        builder.apply(this);
    }

    public ColumnConfig<VodContentCategory, Integer> getIdColumnConfig() {
        return idColumnConfig;
    }

    public ColumnConfig<VodContentCategory, String> getNameColumnConfig() {
        return nameColumnConfig;
    }
}
