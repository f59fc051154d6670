/*
 * Builds the grid of VNC session history records. Nine columns cover the id, the device's unique
 * id, the admin's full name, the start and stop times, the port, the bytes sent in each direction
 * and the opened flag. The constructor binds an ImprovedGrid builder to this grid, adds the
 * columns, gives each of them a filter suited to its value type, and applies the builder last. The
 * column configs are kept in fields and returned by getters.
 */
package ru.elrinex.middleware.adm.client.application.ui.grid;

import com.google.inject.Inject;
import com.sencha.gxt.widget.core.client.form.NumberPropertyEditor;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.filters.BooleanFilter;
import com.sencha.gxt.widget.core.client.grid.filters.DateFilter;
import com.sencha.gxt.widget.core.client.grid.filters.NumericFilter;
import com.sencha.gxt.widget.core.client.grid.filters.StringFilter;

import java.util.Date;

import ru.elrinex.gxt.client.ui.cell.BooleanCell;
import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.data.properties.AdminProperties;
import ru.elrinex.middleware.adm.client.data.properties.DeviceProperties;
import ru.elrinex.middleware.adm.client.data.properties.VncSessionHistoryProperties;
import ru.elrinex.middleware.model.VncSessionHistory;

public class VncSessionHistoryGrid extends ImprovedGrid<VncSessionHistory> {

    /**
     * Each config is saved so its value provider can feed the matching filter and a getter can
     * expose it.
     */
    private ColumnConfig<VncSessionHistory, Integer> idColumnConfig;
    private ColumnConfig<VncSessionHistory, String> deviceColumnConfig;
    private ColumnConfig<VncSessionHistory, String> adminColumnConfig;
    private ColumnConfig<VncSessionHistory, Date> startColumnConfig;
    private ColumnConfig<VncSessionHistory, Date> stopColumnConfig;
    private ColumnConfig<VncSessionHistory, Long> bytesFromDeviceColumnConfig;
    private ColumnConfig<VncSessionHistory, Long> bytesToDeviceColumnConfig;
    private ColumnConfig<VncSessionHistory, Integer> portColumnConfig;
    private ColumnConfig<VncSessionHistory, Boolean> openedColumnConfig;

    @Inject
    public VncSessionHistoryGrid(
            AdmMessages messages,
            VncSessionHistoryProperties properties,
            DeviceProperties deviceProperties,
            AdminProperties adminProperties
    ) {
        super(properties.key());

        ImprovedGrid.Builder<VncSessionHistory> builder = new ImprovedGrid.Builder<>(this);

        idColumnConfig = builder.addIdColumn(properties.id());
        // The device and admin columns chain two accessors, so they hold the device's unique id
        // and the admin's full name as strings, which the string filters below search.
        deviceColumnConfig = builder.addColumn(messages.uniqueId(), 150, properties.device(), deviceProperties.uniqueId());
        adminColumnConfig = builder.addColumn(messages.admin(), 150, properties.admin(), adminProperties.adminFullname());
        startColumnConfig = builder.addColumn(messages.start(), 100, properties.start());
        stopColumnConfig = builder.addColumn(messages.stop(), 100, properties.stop());
        portColumnConfig = builder.addColumn(messages.port(), 100, properties.port());
        bytesFromDeviceColumnConfig = builder.addColumn(messages.bytesFromDevice(), 130, properties.bytesFromDevice());
        // Both byte counters start hidden but keep their numeric filters.
        bytesFromDeviceColumnConfig.setHidden(true);
        bytesToDeviceColumnConfig = builder.addColumn(messages.bytesToDevice(), 130, properties.bytesToDevice());
        bytesToDeviceColumnConfig.setHidden(true);
        openedColumnConfig = builder.addColumn(messages.opened(), 80, properties.opened());
        // The opened flag is a plain column drawn with a BooleanCell.
        openedColumnConfig.setCell(new BooleanCell());

        // This filter is built before the others so that its value can be preset to true before it
        // is registered last.
        BooleanFilter<VncSessionHistory> openedFilter = new BooleanFilter<>(openedColumnConfig.getValueProvider());
        openedFilter.setValue(true);

        // Задаем фильтры
        builder.addFilter(new NumericFilter<>(
                idColumnConfig.getValueProvider(),
                new NumberPropertyEditor.IntegerPropertyEditor())
        );
        builder.addFilter(new StringFilter<>(deviceColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<>(adminColumnConfig.getValueProvider()));
        // Start and stop are Date values, so they take a DateFilter.
        builder.addFilter(new DateFilter<>(startColumnConfig.getValueProvider()));
        builder.addFilter(new DateFilter<>(stopColumnConfig.getValueProvider()));
        builder.addFilter(new NumericFilter<>(
                portColumnConfig.getValueProvider(),
                new NumberPropertyEditor.IntegerPropertyEditor())
        );
        // Byte counts are Long, so their NumericFilters need LongPropertyEditor; the integer
        // editor used for id and port would not match the generic type and would not compile.
        builder.addFilter(new NumericFilter<>(
                bytesFromDeviceColumnConfig.getValueProvider(),
                new NumberPropertyEditor.LongPropertyEditor())
        );
        builder.addFilter(new NumericFilter<>(
                bytesToDeviceColumnConfig.getValueProvider(),
                new NumberPropertyEditor.LongPropertyEditor())
        );
        builder.addFilter(openedFilter);

        // Applied only after all nine filters are on the builder.
        builder.apply(this);
    }

    /**
     * Returns the instance the constructor stored, so changes made through it act on this grid's
     * column.
     */
    public ColumnConfig<VncSessionHistory, Integer> getIdColumnConfig() {
        return idColumnConfig;
    }

    public ColumnConfig<VncSessionHistory, String> getDeviceColumnConfig() {
        return deviceColumnConfig;
    }

    public ColumnConfig<VncSessionHistory, String> getAdminColumnConfig() {
        return adminColumnConfig;
    }

    public ColumnConfig<VncSessionHistory, Date> getStartColumnConfig() {
        return startColumnConfig;
    }

    public ColumnConfig<VncSessionHistory, Date> getStopColumnConfig() {
        return stopColumnConfig;
    }

    public ColumnConfig<VncSessionHistory, Long> getBytesFromDeviceColumnConfig() {
        return bytesFromDeviceColumnConfig;
    }

    public ColumnConfig<VncSessionHistory, Long> getBytesToDeviceColumnConfig() {
        return bytesToDeviceColumnConfig;
    }

    public ColumnConfig<VncSessionHistory, Boolean> getOpenedColumnConfig() {
        return openedColumnConfig;
    }

    public ColumnConfig<VncSessionHistory, Integer> getPortColumnConfig() {
        return portColumnConfig;
    }
}
