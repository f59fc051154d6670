/*
 * Lists EpgEvent rows with a Long id, channel name, start, stop, title and age-group caption. The
 * constructor adds the columns to a builder bound to this grid and gives start and stop a shared
 * DateCell with a localized pattern. It then adds one filter per column, marks title as the
 * auto-expand column and calls apply(this) last. Every column config is stored and exposed by a
 * getter.
 */
package ru.elrinex.middleware.adm.client.application.ui.grid;

import com.google.gwt.cell.client.DateCell;
import com.google.gwt.i18n.shared.DateTimeFormat;
import com.google.inject.Inject;
import com.sencha.gxt.widget.core.client.form.NumberPropertyEditor;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.filters.DateFilter;
import com.sencha.gxt.widget.core.client.grid.filters.NumericFilter;
import com.sencha.gxt.widget.core.client.grid.filters.StringFilter;

import java.util.Date;

import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.data.properties.AgeGroupProperties;
import ru.elrinex.middleware.adm.client.data.properties.ChannelProperties;
import ru.elrinex.middleware.adm.client.data.properties.EpgEventProperties;
import ru.elrinex.middleware.model.EpgEvent;

/**
 * Grid of EPG events (programmes): id, channel, start, stop, title and age group.
 */
public class EpgEventGrid extends ImprovedGrid<EpgEvent> {
    /**
     * Unlike the other grids, the id here is a Long, which is why its filter uses
     * LongPropertyEditor.
     */
    private ColumnConfig<EpgEvent, Long> idColumnConfig;
    private ColumnConfig<EpgEvent, String> channelColumnConfig;
    /**
     * Start and stop stay Date-typed. Only their display goes through the DateCell, so the
     * DateFilters compare Date values, not formatted text.
     */
    private ColumnConfig<EpgEvent, Date> startColumnConfig;
    private ColumnConfig<EpgEvent, Date> stopColumnConfig;
    private ColumnConfig<EpgEvent, String> titleColumnConfig;
    private ColumnConfig<EpgEvent, String> ageGroupColumnConfig;

    @Inject
    public EpgEventGrid(AdmMessages messages, EpgEventProperties properties, ChannelProperties channelProperties,
                        AgeGroupProperties ageGroupProperties) {
        super(properties.key());

        ImprovedGrid.Builder<EpgEvent> builder = new ImprovedGrid.Builder<>(this);

        idColumnConfig = builder.addIdColumn(properties.id());
        // Nested providers: the channel column shows the display name and the age group column
        // the caption, and their filters match those texts.
        channelColumnConfig = builder.addColumn(messages.channel(), 200, properties.channel(),
                channelProperties.displayName());
        startColumnConfig = builder.addColumn(messages.start(), 130, properties.start());
        stopColumnConfig = builder.addColumn(messages.stop(), 130, properties.stop());
        // Start and stop are shown with the localized date-time pattern from messages.
        DateCell dateCell = new DateCell(DateTimeFormat.getFormat(messages.dateTime_dateTimeFormat()));
        startColumnConfig.setCell(dateCell);
        stopColumnConfig.setCell(dateCell);
        // The title column is the widest at 300 and is the auto-expand column.
        titleColumnConfig = builder.addColumn(messages.epgEvent_title(), 300, properties.title());
        ageGroupColumnConfig = builder.addColumn(messages.ageGroup(), 60, properties.ageGroup(),
                ageGroupProperties.caption());

        // LongPropertyEditor parses the bound into a Long, matching the column's value type.
        // Typing 1000 compares ids as the Long 1000.
        builder.addFilter(new NumericFilter<>(
                idColumnConfig.getValueProvider(),
                new NumberPropertyEditor.LongPropertyEditor())
        );
        // This filter matches the channel display name text that the nested provider returns.
        builder.addFilter(new StringFilter<>(channelColumnConfig.getValueProvider()));
        // The date filters read the raw Date values of start and stop.
        builder.addFilter(new DateFilter<>(startColumnConfig.getValueProvider()));
        builder.addFilter(new DateFilter<>(stopColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<>(titleColumnConfig.getValueProvider()));
        // The age-group filter matches the caption text, the same string the 60-wide cell shows.
        builder.addFilter(new StringFilter<>(ageGroupColumnConfig.getValueProvider()));

        // Title is marked to auto-expand just before apply(this), the last step of the
        // constructor.
        builder.setAutoExpandColumn(properties.title());
        builder.apply(this);
    }

    /**
     * Returns the Long-typed id config.
     */
    public ColumnConfig<EpgEvent, Long> getIdColumnConfig() {
        return idColumnConfig;
    }

    public ColumnConfig<EpgEvent, String> getChannelColumnConfig() {
        return channelColumnConfig;
    }

    public ColumnConfig<EpgEvent, Date> getStartColumnConfig() {
        return startColumnConfig;
    }

    public ColumnConfig<EpgEvent, Date> getStopColumnConfig() {
        return stopColumnConfig;
    }

    public ColumnConfig<EpgEvent, String> getTitleColumnConfig() {
        return titleColumnConfig;
    }

    public ColumnConfig<EpgEvent, String> getAgeGroupColumnConfig() {
        return ageGroupColumnConfig;
    }
}
