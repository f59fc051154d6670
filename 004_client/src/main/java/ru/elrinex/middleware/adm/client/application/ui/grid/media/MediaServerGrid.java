/*
 * Builds a grid of media servers with id, name, type and default time-shift depth columns. The
 * constructor adds the columns to a builder bound to this grid and adds filters for id, name and
 * type from the stored column configs. It then makes the name column auto-expand and applies the
 * builder. Getters give other code all four column configs, including the time-shift depth column,
 * which has no filter attached here.
 */
package ru.elrinex.middleware.adm.client.application.ui.grid.media;

import com.google.inject.Inject;
import com.sencha.gxt.widget.core.client.form.NumberPropertyEditor;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.filters.NumericFilter;
import com.sencha.gxt.widget.core.client.grid.filters.StringFilter;

import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.data.properties.media.MediaServerProperties;
import ru.elrinex.middleware.model.media.MediaServer;

/**
 * Grid of media servers of every class; the type column shows the server kind.
 */
public class MediaServerGrid extends ImprovedGrid<MediaServer> {
    private ColumnConfig<MediaServer, Integer> idColumnConfig;
    private ColumnConfig<MediaServer, String> nameColumnConfig;
    private ColumnConfig<MediaServer, String> typeColumnConfig;
    private ColumnConfig<MediaServer, Integer> defaultTimeShiftDepthColumnConfig;

    @Inject
    public MediaServerGrid(AdmMessages messages, MediaServerProperties properties) {
        super(properties.key());

        // Builder is the nested ImprovedGrid.Builder, found through inheritance, which is the same
        // type the other grids write out in full.
        Builder<MediaServer> builder = new Builder<>(this);

        idColumnConfig = builder.addIdColumn(properties.id());
        nameColumnConfig = builder.addColumn(messages.name(), 300, properties.name());
        typeColumnConfig = builder.addColumn(messages.type(), 150, properties.type());
        // The time-shift depth column reuses the channel time-shift depth caption and holds one
        // Integer value per server.
        defaultTimeShiftDepthColumnConfig = builder.addColumn(messages.channel_timeShiftDepth(), 150, properties.defaultTimeShiftDepth());

        builder.addFilter(new NumericFilter<>(idColumnConfig.getValueProvider(), new NumberPropertyEditor.IntegerPropertyEditor()));
        builder.addFilter(new StringFilter<>(nameColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<>(typeColumnConfig.getValueProvider()));

        builder.setAutoExpandColumn(properties.name());

        builder.apply(this);
    }

    public ColumnConfig<MediaServer, Integer> getIdColumnConfig() {
        return idColumnConfig;
    }

    public ColumnConfig<MediaServer, String> getNameColumnConfig() {
        return nameColumnConfig;
    }

    public ColumnConfig<MediaServer, String> getTypeColumnConfig() {
        return typeColumnConfig;
    }

    public ColumnConfig<MediaServer, Integer> getDefaultTimeShiftDepthColumnConfig() {
        return defaultTimeShiftDepthColumnConfig;
    }
}
