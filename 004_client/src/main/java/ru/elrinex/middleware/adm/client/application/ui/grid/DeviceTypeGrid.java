/*
 * Shows DeviceType rows in an id column, a name column and a quick-bind flag column, each with a
 * filter suited to its type. The constructor adds the columns to a builder bound to this grid,
 * sets BooleanCell on the flag column, adds the three filters and the auto-expand column, and
 * calls apply(this) last. Only the id and name configs have getters.
 */
package ru.elrinex.middleware.adm.client.application.ui.grid;

import com.google.inject.Inject;
import com.sencha.gxt.widget.core.client.form.NumberPropertyEditor;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.filters.BooleanFilter;
import com.sencha.gxt.widget.core.client.grid.filters.NumericFilter;
import com.sencha.gxt.widget.core.client.grid.filters.StringFilter;

import ru.elrinex.gxt.client.ui.cell.BooleanCell;
import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.data.properties.DeviceTypeProperties;
import ru.elrinex.middleware.model.DeviceType;

/**
 * Grid of device types: name and whether devices of the type may be bound quickly.
 */
public class DeviceTypeGrid extends ImprovedGrid<DeviceType> {

    private ColumnConfig<DeviceType, Integer> idColumnConfig;
    private ColumnConfig<DeviceType, String> deviceTypeColumnConfig;
    /**
     * Boolean-typed, so it gets BooleanCell for display and BooleanFilter for filtering.
     */
    private ColumnConfig<DeviceType, Boolean> allowQuickDeviceBindColumnConfig;

    @Inject
    public DeviceTypeGrid(AdmMessages messages, DeviceTypeProperties properties) {
        super(properties.key());

        ImprovedGrid.Builder<DeviceType> builder = new ImprovedGrid.Builder<>(this);

        idColumnConfig = builder.addIdColumn(properties.id());
        // The name caption is bound to the deviceType provider. The same provider is used for
        // auto-expand below.
        deviceTypeColumnConfig = builder.addColumn(messages.name(), 150, properties.deviceType());
        allowQuickDeviceBindColumnConfig = builder.addColumn(messages.deviceType_allowQuickDeviceBind(), 80,
                properties.allowQuickDeviceBind());
        // BooleanCell replaces the default text rendering of the true or false value in this
        // 80-wide column.
        allowQuickDeviceBindColumnConfig.setCell(new BooleanCell());

        // The filters read the column fields, so they come after all three addColumn calls.
        builder.addFilter(new NumericFilter<>(idColumnConfig.getValueProvider(), new NumberPropertyEditor.IntegerPropertyEditor()));
        builder.addFilter(new StringFilter<>(deviceTypeColumnConfig.getValueProvider()));
        // BooleanFilter matches the Boolean value type of the flag column.
        builder.addFilter(new BooleanFilter<>(allowQuickDeviceBindColumnConfig.getValueProvider()));
        builder.setAutoExpandColumn(properties.deviceType());

        builder.apply(this);
    }

    public ColumnConfig<DeviceType, Integer> getIdColumnConfig() {
        return idColumnConfig;
    }

    /**
     * No getter exists for the quick-bind column's config.
     */
    public ColumnConfig<DeviceType, String> getDeviceTypeColumnConfig() {
        return deviceTypeColumnConfig;
    }
}
