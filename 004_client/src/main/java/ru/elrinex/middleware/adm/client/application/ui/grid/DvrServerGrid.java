/*
 * Lists DvrServer rows with id, name and an integer default time-shift depth, each with a filter.
 * The constructor adds the columns to a builder bound to this grid, then adds a numeric filter, a
 * text filter and a second numeric filter from the columns' value providers, sets name to
 * auto-expand and calls apply(this) last. All three configs are exposed by getters.
 */
package ru.elrinex.middleware.adm.client.application.ui.grid;

import com.google.inject.Inject;
import com.sencha.gxt.widget.core.client.form.NumberPropertyEditor;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.filters.NumericFilter;
import com.sencha.gxt.widget.core.client.grid.filters.StringFilter;

import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.data.properties.DvrServerProperties;
import ru.elrinex.middleware.model.dvrserver.DvrServer;

/**
 * Grid of DVR servers with id, name and default time-shift depth, each filterable.
 */
public class DvrServerGrid extends ImprovedGrid<DvrServer> {
    private ColumnConfig<DvrServer, Integer> idColumnConfig;
    private ColumnConfig<DvrServer, String> nameColumnConfig;
    /**
     * Integer-typed and read from the provider named defaultTimeShiftDepthSeconds, so the cells
     * and the filter use the raw stored number.
     */
    private ColumnConfig<DvrServer, Integer> defaultTimeShiftDepthColumnConfig;

    @Inject
    public DvrServerGrid(AdmMessages messages, DvrServerProperties properties) {
        super(properties.key());

        ImprovedGrid.Builder<DvrServer> builder = new ImprovedGrid.Builder<>(this);

        idColumnConfig = builder.addIdColumn(properties.id());
        // At 200, the name column is the widest column, and it also auto-expands.
        nameColumnConfig = builder.addColumn(messages.name(), 200, properties.name());
        defaultTimeShiftDepthColumnConfig = builder.addColumn(messages.dvrServer_defaultTimeShiftDepth(), 150,
                properties.defaultTimeShiftDepthSeconds());

        // The filters are built from the fields assigned above, so they must come after the
        // addColumn calls.
        builder.addFilter(new NumericFilter<>(
                idColumnConfig.getValueProvider(),
                new NumberPropertyEditor.IntegerPropertyEditor())
        );
        builder.addFilter(new StringFilter<>(nameColumnConfig.getValueProvider()));
        // This filter compares the raw integer the provider returns. A lower bound typed as 3600
        // keeps rows whose stored value is over 3600, in whatever unit that value has.
        builder.addFilter(new NumericFilter<>(
                defaultTimeShiftDepthColumnConfig.getValueProvider(),
                new NumberPropertyEditor.IntegerPropertyEditor())
        );

        builder.setAutoExpandColumn(properties.name());
        builder.apply(this);
    }

    public ColumnConfig<DvrServer, Integer> getIdColumnConfig() {
        return idColumnConfig;
    }

    public ColumnConfig<DvrServer, String> getNameColumnConfig() {
        return nameColumnConfig;
    }

    /**
     * Returns the config of the depth column, the same object whose value provider feeds the
     * filter above.
     */
    public ColumnConfig<DvrServer, Integer> getDefaultTimeShiftDepthColumnConfig() {
        return defaultTimeShiftDepthColumnConfig;
    }
}
