/*
 * Shows DeviceSubscription rows: id, tariff name, device unique id, the tariff object, start and
 * stop. No filters are added. The constructor adds the columns to a builder bound to this grid,
 * sets an auto-expand column and calls apply(this). Every column config is exposed by a getter,
 * including the Tarif-typed one whose value is the Tarif object itself, not its text.
 */
package ru.elrinex.middleware.adm.client.application.ui.grid;

import com.google.inject.Inject;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;

import java.util.Date;

import ru.elrinex.gxt.client.ui.cell.SafeStringCell;
import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.data.properties.DeviceProperties;
import ru.elrinex.middleware.adm.client.data.properties.DeviceSubscriptionProperties;
import ru.elrinex.middleware.adm.client.data.properties.TarifProperties;
import ru.elrinex.middleware.model.DeviceSubscription;
import ru.elrinex.middleware.model.Tarif;

/**
 * Grid of the tariff subscriptions of a device. The editors use it as the sub-editor of the
 * subscription list and edit the tariff, start and stop columns row by row.
 */
public class DeviceSubscriptionGrid extends ImprovedGrid<DeviceSubscription> {

    private ColumnConfig<DeviceSubscription, Integer> idColumnConfig;
    /**
     * Tariff name as text, 100 wide, read through the nested tarif and name providers.
     */
    private ColumnConfig<DeviceSubscription, String> tarifNameColumnConfig;
    private ColumnConfig<DeviceSubscription, String> deviceUniqueIdColumnConfig;
    /**
     * Typed as Tarif rather than String, so its value is the object. Rendering is left to the cell
     * set in the constructor.
     */
    private ColumnConfig<DeviceSubscription, Tarif> tarifColumnConfig;
    private ColumnConfig<DeviceSubscription, Date> startDateColumnConfig;
    private ColumnConfig<DeviceSubscription, Date> stopDateColumnConfig;

    @Inject
    public DeviceSubscriptionGrid(AdmMessages messages,
                    DeviceSubscriptionProperties properties,
                    TarifProperties tarifProperties,
                    DeviceProperties deviceProperties) {
        super(properties.key());

        ImprovedGrid.Builder<DeviceSubscription> builder = new ImprovedGrid.Builder<>(this);

        idColumnConfig = builder.addIdColumn(properties.id());
        // This column and the Tarif column below share the messages.tarif() caption but differ in
        // width, 100 and 150, and in value type.
        tarifNameColumnConfig = builder.addColumn(messages.tarif(), 100, properties.tarif(), tarifProperties.name());
        deviceUniqueIdColumnConfig = builder.addColumn(messages.uniqueId(), 100, properties.device(), deviceProperties.uniqueId());
        // The tariff itself is the value the row editor sets; the cell shows its name.
        tarifColumnConfig = builder.addColumn(messages.tarif(), 150, properties.tarif());
        // The cell turns a Tarif into its name. A row whose tariff is still null shows an empty
        // string instead of failing on getName.
        tarifColumnConfig.setCell(new SafeStringCell<>((Tarif tarif) -> tarif == null ? "" : tarif.getName()));
        startDateColumnConfig = builder.addColumn(messages.start(), 120, properties.start());
        stopDateColumnConfig = builder.addColumn(messages.stop(), 120, properties.stop());
        // Auto-expand is named by the properties.tarif() provider, which both tariff columns start
        // from.
        builder.setAutoExpandColumn(properties.tarif());

        // No addFilter call precedes apply, so this grid has no column filters.
        builder.apply(this);
    }

    public ColumnConfig<DeviceSubscription, Integer> getIdColumnConfig() {
        return idColumnConfig;
    }

    public ColumnConfig<DeviceSubscription, String> getTarifNameColumnConfig() {
        return tarifNameColumnConfig;
    }

    public ColumnConfig<DeviceSubscription, String> getDeviceUniqueIdColumnConfig() {
        return deviceUniqueIdColumnConfig;
    }

    /**
     * Returns the Tarif-typed config, which holds the whole object rather than its name.
     */
    public ColumnConfig<DeviceSubscription, Tarif> getTarifColumnConfig() {
        return tarifColumnConfig;
    }

    public ColumnConfig<DeviceSubscription, Date> getStartDateColumnConfig() {
        return startDateColumnConfig;
    }

    public ColumnConfig<DeviceSubscription, Date> getStopDateColumnConfig() {
        return stopDateColumnConfig;
    }
}
