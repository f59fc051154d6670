/*
 * Builds a read-only, filterable table of EpgSourceChannel rows. The constructor adds five columns
 * through ImprovedGrid.Builder, then one filter per column, each built from that column's own
 * value provider. It then marks the channel-name column to take spare width and applies the
 * builder to the grid. The column configs stay in fields and are exposed through getters, so other
 * code can reach a column after construction. The order matters: every filter reads a column
 * config created earlier, so columns must be added first, and apply runs last.
 */
package ru.elrinex.middleware.adm.client.application.ui.grid;

import com.google.inject.Inject;
import com.sencha.gxt.widget.core.client.form.NumberPropertyEditor;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.filters.NumericFilter;
import com.sencha.gxt.widget.core.client.grid.filters.StringFilter;

import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.data.properties.EpgSourceChannelProperties;
import ru.elrinex.middleware.adm.client.data.properties.EpgSourceProperties;
import ru.elrinex.middleware.model.EpgSourceChannel;

/**
 * Grid of the channels of EPG sources: id, source name, the channel's id and name in the source
 * and its own time offset.
 */
public class EpgSourceChannelGrid extends ImprovedGrid<EpgSourceChannel> {
    private ColumnConfig<EpgSourceChannel, Integer> idColumnConfig;
    private ColumnConfig<EpgSourceChannel, String> sourceColumnConfig;
    private ColumnConfig<EpgSourceChannel, String> sourceChannelIdColumnConfig;
    private ColumnConfig<EpgSourceChannel, String> sourceChannelNameColumnConfig;
    private ColumnConfig<EpgSourceChannel, Integer> offsetMinsColumnConfig;

    @Inject
    public EpgSourceChannelGrid(AdmMessages messages, EpgSourceChannelProperties properties,
                                EpgSourceProperties epgSourceProperties) {
        // The row key from the properties goes to the superclass before any column is built.
        super(properties.key());

        ImprovedGrid.Builder<EpgSourceChannel> builder = new ImprovedGrid.Builder<>(this);

        // The id column comes from addIdColumn rather than addColumn and is the first Integer
        // column, which the first NumericFilter below reads.
        idColumnConfig = builder.addIdColumn(properties.id());
        // Nested provider: the column shows the source's name and filters on it.
        sourceColumnConfig = builder.addColumn(messages.epgSource(), 200, properties.source(),
                epgSourceProperties.epgSourceName());
        sourceChannelIdColumnConfig = builder.addColumn(messages.epgSourceChannel_sourceChannelId(), 150,
                properties.sourceChannelId());
        sourceChannelNameColumnConfig = builder.addColumn(messages.epgSourceChannel_sourceChannelName(), 250,
                properties.sourceChannelName());
        offsetMinsColumnConfig = builder.addColumn(messages.epgSource_offsetMins(), 90, properties.offsetMins());

        // Id and offset are Integer columns, so their filters use NumericFilter with an
        // IntegerPropertyEditor that parses the typed bound into an Integer.
        builder.addFilter(new NumericFilter<>(
                idColumnConfig.getValueProvider(),
                new NumberPropertyEditor.IntegerPropertyEditor())
        );
        // This filter uses the source column's nested provider, so it matches the source's name
        // rather than the source object.
        builder.addFilter(new StringFilter<>(sourceColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<>(sourceChannelIdColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<>(sourceChannelNameColumnConfig.getValueProvider()));
        builder.addFilter(new NumericFilter<>(
                offsetMinsColumnConfig.getValueProvider(),
                new NumberPropertyEditor.IntegerPropertyEditor())
        );

        // The column is picked by the value provider passed, not by the column config; only the
        // channel-name column stretches.
        builder.setAutoExpandColumn(properties.sourceChannelName());
        builder.apply(this);
    }

    public ColumnConfig<EpgSourceChannel, Integer> getIdColumnConfig() {
        return idColumnConfig;
    }

    public ColumnConfig<EpgSourceChannel, String> getSourceColumnConfig() {
        return sourceColumnConfig;
    }

    public ColumnConfig<EpgSourceChannel, String> getSourceChannelIdColumnConfig() {
        return sourceChannelIdColumnConfig;
    }

    public ColumnConfig<EpgSourceChannel, String> getSourceChannelNameColumnConfig() {
        return sourceChannelNameColumnConfig;
    }

    public ColumnConfig<EpgSourceChannel, Integer> getOffsetMinsColumnConfig() {
        return offsetMinsColumnConfig;
    }
}
