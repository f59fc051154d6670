/*
 * Presents DeviceStatChannel rows: id, device unique id, channel display name, four date columns,
 * seven integer counters and a save time. The constructor adds all fifteen columns to a builder
 * bound to this grid. It then adds one filter per column, matched to its value type, and calls
 * apply(this) without naming an auto-expand column. Every column config is stored in a field and
 * returned by its own getter. The filters read the stored configs' value providers, so columns
 * must be created before filters.
 */
package ru.elrinex.middleware.adm.client.application.ui.grid;

import com.google.inject.Inject;
import com.sencha.gxt.widget.core.client.form.NumberPropertyEditor;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.filters.DateFilter;
import com.sencha.gxt.widget.core.client.grid.filters.NumericFilter;
import com.sencha.gxt.widget.core.client.grid.filters.StringFilter;

import java.util.Date;

import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.data.properties.ChannelProperties;
import ru.elrinex.middleware.adm.client.data.properties.DeviceProperties;
import ru.elrinex.middleware.adm.client.data.properties.DeviceStatChannelProperties;
import ru.elrinex.middleware.model.DeviceStatChannel;

/**
 * Grid of channel statistics rows; every column has a filter.
 */
public class DeviceStatChannelGrid extends ImprovedGrid<DeviceStatChannel> {
    /**
     * The id is Integer-typed, so its filter parses bounds with IntegerPropertyEditor.
     */
    private ColumnConfig<DeviceStatChannel, Integer> idColumnConfig;
    /**
     * Device and channel text come from nested providers: the device's uniqueId and the channel's
     * displayName.
     */
    private ColumnConfig<DeviceStatChannel, String> deviceUniqueIdColumnConfig;
    private ColumnConfig<DeviceStatChannel, String> channelDisplayNameColumnConfig;
    private ColumnConfig<DeviceStatChannel, Date> dateStartColumnConfig;
    private ColumnConfig<DeviceStatChannel, Date> dateEndColumnConfig;
    private ColumnConfig<DeviceStatChannel, Date> sessionStartColumnConfig;
    private ColumnConfig<DeviceStatChannel, Date> sessionEndColumnConfig;
    /**
     * The seven counter columns are Integer-typed, each 80 wide and each with its own numeric
     * filter.
     */
    private ColumnConfig<DeviceStatChannel, Integer> videoFramesColumnConfig;
    private ColumnConfig<DeviceStatChannel, Integer> lostVideoFramesColumnConfig;
    private ColumnConfig<DeviceStatChannel, Integer> audioFramesColumnConfig;
    private ColumnConfig<DeviceStatChannel, Integer> lostAudioFramesColumnConfig;
    private ColumnConfig<DeviceStatChannel, Integer> demuxDiscontinuityColumnConfig;
    private ColumnConfig<DeviceStatChannel, Integer> demuxCorruptedColumnConfig;
    private ColumnConfig<DeviceStatChannel, Integer> netsolDropsColumnConfig;
    /**
     * Save time is Date-typed like the four start and end columns and also gets a DateFilter.
     */
    private ColumnConfig<DeviceStatChannel, Date> saveTimeColumnConfig;

    /**
     * Four property sets are injected. The last two serve only as second steps of the nested
     * device and channel providers.
     */
    @Inject
    public DeviceStatChannelGrid(AdmMessages messages, DeviceStatChannelProperties properties, DeviceProperties deviceProperties, ChannelProperties channelProperties) {
        super(properties.key());

        ImprovedGrid.Builder<DeviceStatChannel> builder = new ImprovedGrid.Builder<>(this);

        idColumnConfig = builder.addIdColumn(properties.id());
        // The device provider is chained with DeviceProperties.uniqueId, so the cell and its
        // StringFilter work on the unique id text.
        deviceUniqueIdColumnConfig = builder.addColumn(messages.uniqueId(), 150, properties.device(), deviceProperties.uniqueId());
        channelDisplayNameColumnConfig = builder.addColumn(messages.channel(), 150, properties.channel(), channelProperties.displayName());
        // The four start and end dates share a width of 130, as does save time.
        dateStartColumnConfig = builder.addColumn(messages.dateStart(), 130, properties.dateStart());
        dateEndColumnConfig = builder.addColumn(messages.dateEnd(), 130, properties.dateEnd());
        sessionStartColumnConfig = builder.addColumn(messages.sessionStart(), 130, properties.sessionStart());
        sessionEndColumnConfig = builder.addColumn(messages.sessionEnd(), 130, properties.sessionEnd());
        // All seven counters use width 80. The fixed widths add up to 150+150+130×5+80×7 = 1510,
        // plus whatever addIdColumn gives the id column.
        videoFramesColumnConfig = builder.addColumn(messages.videoFrames(), 80, properties.videoFrames());
        lostVideoFramesColumnConfig = builder.addColumn(messages.lostVideoFrames(), 80, properties.lostVideoFrames());
        audioFramesColumnConfig = builder.addColumn(messages.audioFrames(), 80, properties.audioFrames());
        lostAudioFramesColumnConfig = builder.addColumn(messages.lostAudioFrames(), 80, properties.lostAudioFrames());
        demuxDiscontinuityColumnConfig = builder.addColumn(messages.demuxDiscontinuity(), 80, properties.demuxDiscontinuity());
        demuxCorruptedColumnConfig = builder.addColumn(messages.demuxCorrupted(), 80, properties.demuxCorrupted());
        netsolDropsColumnConfig = builder.addColumn(messages.netsolDrops(), 80, properties.netsolDrops());
        saveTimeColumnConfig = builder.addColumn(messages.saveTime(), 130, properties.saveTime());

        // The filters follow the column order. Each reads a field set above, so none can move
        // before its addColumn call.
        builder.addFilter(new NumericFilter<>(
                idColumnConfig.getValueProvider(),
                new NumberPropertyEditor.IntegerPropertyEditor())
        );
        // Both text filters match the nested texts, the unique id and the display name, not the
        // related objects' ids.
        builder.addFilter(new StringFilter<>(deviceUniqueIdColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<>(channelDisplayNameColumnConfig.getValueProvider()));
        builder.addFilter(new DateFilter<>(dateStartColumnConfig.getValueProvider()));
        builder.addFilter(new DateFilter<>(dateEndColumnConfig.getValueProvider()));
        builder.addFilter(new DateFilter<>(sessionStartColumnConfig.getValueProvider()));
        builder.addFilter(new DateFilter<>(sessionEndColumnConfig.getValueProvider()));
        // Each counter gets a separate NumericFilter with its own IntegerPropertyEditor, so a
        // bound typed as 100 is compared as the Integer 100 against that column only.
        builder.addFilter(new NumericFilter<>(
                videoFramesColumnConfig.getValueProvider(),
                new NumberPropertyEditor.IntegerPropertyEditor())
        );
        builder.addFilter(new NumericFilter<>(
                lostVideoFramesColumnConfig.getValueProvider(),
                new NumberPropertyEditor.IntegerPropertyEditor())
        );
        builder.addFilter(new NumericFilter<>(
                audioFramesColumnConfig.getValueProvider(),
                new NumberPropertyEditor.IntegerPropertyEditor())
        );
        builder.addFilter(new NumericFilter<>(
                lostAudioFramesColumnConfig.getValueProvider(),
                new NumberPropertyEditor.IntegerPropertyEditor())
        );
        builder.addFilter(new NumericFilter<>(
                demuxDiscontinuityColumnConfig.getValueProvider(),
                new NumberPropertyEditor.IntegerPropertyEditor())
        );
        builder.addFilter(new NumericFilter<>(
                demuxCorruptedColumnConfig.getValueProvider(),
                new NumberPropertyEditor.IntegerPropertyEditor())
        );
        builder.addFilter(new NumericFilter<>(
                netsolDropsColumnConfig.getValueProvider(),
                new NumberPropertyEditor.IntegerPropertyEditor())
        );
        // This is the fifteenth filter, one for every column.
        builder.addFilter(new DateFilter<>(saveTimeColumnConfig.getValueProvider()));

        // No setAutoExpandColumn call comes before apply here, unlike the neighbouring grids.
        builder.apply(this);
    }

    /**
     * Each getter below returns the config assigned in the constructor. Changes made through it
     * act on this grid's column.
     */
    public ColumnConfig<DeviceStatChannel, Integer> getIdColumnConfig() {
        return idColumnConfig;
    }

    public ColumnConfig<DeviceStatChannel, String> getDeviceUniqueIdColumnConfig() {
        return deviceUniqueIdColumnConfig;
    }

    public ColumnConfig<DeviceStatChannel, String> getChannelDisplayNameColumnConfig() {
        return channelDisplayNameColumnConfig;
    }

    /**
     * The date getters expose Date-typed configs for the four 130-wide date columns.
     */
    public ColumnConfig<DeviceStatChannel, Date> getDateStartColumnConfig() {
        return dateStartColumnConfig;
    }

    public ColumnConfig<DeviceStatChannel, Date> getDateEndColumnConfig() {
        return dateEndColumnConfig;
    }

    public ColumnConfig<DeviceStatChannel, Date> getSessionStartColumnConfig() {
        return sessionStartColumnConfig;
    }

    public ColumnConfig<DeviceStatChannel, Date> getSessionEndColumnConfig() {
        return sessionEndColumnConfig;
    }

    /**
     * The counter getters return Integer-typed configs.
     */
    public ColumnConfig<DeviceStatChannel, Integer> getVideoFramesColumnConfig() {
        return videoFramesColumnConfig;
    }

    public ColumnConfig<DeviceStatChannel, Integer> getLostVideoFramesColumnConfig() {
        return lostVideoFramesColumnConfig;
    }

    public ColumnConfig<DeviceStatChannel, Integer> getAudioFramesColumnConfig() {
        return audioFramesColumnConfig;
    }

    public ColumnConfig<DeviceStatChannel, Integer> getLostAudioFramesColumnConfig() {
        return lostAudioFramesColumnConfig;
    }

    public ColumnConfig<DeviceStatChannel, Integer> getDemuxDiscontinuityColumnConfig() {
        return demuxDiscontinuityColumnConfig;
    }

    public ColumnConfig<DeviceStatChannel, Integer> getDemuxCorruptedColumnConfig() {
        return demuxCorruptedColumnConfig;
    }

    public ColumnConfig<DeviceStatChannel, Integer> getNetsolDropsColumnConfig() {
        return netsolDropsColumnConfig;
    }

    /**
     * Returns the config of save time, the last column added.
     */
    public ColumnConfig<DeviceStatChannel, Date> getSaveTimeColumnConfig() {
        return saveTimeColumnConfig;
    }
}
