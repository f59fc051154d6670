/*
 * Lays out Device rows in twelve columns, three of them hidden at first. The type, account and
 * provider columns read text through nested providers. Every column, hidden or not, gets a filter
 * that matches its value type. The constructor adds all columns to a builder bound to this grid,
 * then the filters from their value providers, makes unique id the auto-expand column, and calls
 * apply(this) last. Getters expose the id, unique id and account configs.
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
import ru.elrinex.middleware.adm.client.data.properties.AccountProperties;
import ru.elrinex.middleware.adm.client.data.properties.DeviceProperties;
import ru.elrinex.middleware.adm.client.data.properties.DeviceTypeProperties;
import ru.elrinex.middleware.adm.client.data.properties.ProviderProperties;
import ru.elrinex.middleware.model.Device;

/**
 * Grid of set-top boxes. The account editor reuses it for an account's devices and hides the
 * columns it does not need by their value-provider paths.
 */
public class DeviceGrid extends ImprovedGrid<Device> {

    /**
     * The column configs are assigned once in the constructor. The filters are built from these
     * same objects' value providers.
     */
    private ColumnConfig<Device, Integer> idColumnConfig;
    private ColumnConfig<Device, String> uniqueIdColumnConfig;
    private ColumnConfig<Device, String> deviceTypeColumnConfig;
    private ColumnConfig<Device, String> accountColumnConfig;
    private ColumnConfig<Device, String> providerColumnConfig;
    private ColumnConfig<Device, String> ipaddrColumnConfig;
    private ColumnConfig<Device, Date> firstOnlineColumnConfig;
    private ColumnConfig<Device, Date> lastOnlineColumnConfig;
    private ColumnConfig<Device, String> lastFwVerColumnConfig;
    private ColumnConfig<Device, String> operationSystemColumnConfig;
    private ColumnConfig<Device, Boolean> wsConnectedColumnConfig;
    private ColumnConfig<Device, String> commentColumnConfig;

    @Inject
    public DeviceGrid(AdmMessages messages,
                      DeviceProperties properties,
                      DeviceTypeProperties deviceTypeProperties,
                      AccountProperties accountProperties,
                      ProviderProperties providerProperties) {
        super(properties.key());

        ImprovedGrid.Builder<Device> builder = new ImprovedGrid.Builder<>(this);

        idColumnConfig = builder.addIdColumn(properties.id());
        uniqueIdColumnConfig = builder.addColumn(messages.uniqueId(), 120, properties.uniqueId());
        // Nested providers: these columns show the names of the type, account and provider.
        deviceTypeColumnConfig = builder.addColumn(messages.deviceType(), 80, properties.deviceType(), deviceTypeProperties.deviceType());
        // The account column reads the account's fullname, so its text filter matches names, not
        // account ids.
        accountColumnConfig = builder.addColumn(messages.subscriber(), 120, properties.account(), accountProperties.fullname());
        providerColumnConfig = builder.addColumn(messages.provider(), 100, properties.provider(), providerProperties.providerName());
        ipaddrColumnConfig = builder.addColumn(messages.device_ipaddr(), 100, properties.ipaddr());
        firstOnlineColumnConfig = builder.addColumn(messages.device_firstOnline(), 110, properties.firstOnline());
        // Only the initial state is hidden. The column stays registered and still gets a
        // DateFilter below.
        firstOnlineColumnConfig.setHidden(true);
        lastOnlineColumnConfig = builder.addColumn(messages.device_lastOnline(), 110, properties.lastOnline());
        lastFwVerColumnConfig = builder.addColumn(messages.device_lastFwVer(), 80, properties.lastFwVer());
        operationSystemColumnConfig = builder.addColumn(messages.device_operationSystem(), 80, properties.operationSystem());
        // The operating system column is hidden the same way and keeps its StringFilter.
        operationSystemColumnConfig.setHidden(true);
        wsConnectedColumnConfig = builder.addColumn(messages.device_wsConnected(), 60, properties.wsConnected());
        // BooleanCell replaces the default text rendering of the Boolean value. At 60 wide, this
        // is the narrowest column in the grid.
        wsConnectedColumnConfig.setCell(new BooleanCell());
        commentColumnConfig = builder.addColumn(messages.device_comment(), 150, properties.comment());
        // The comment column is 150 wide and starts hidden too. Its StringFilter is added last.
        commentColumnConfig.setHidden(true);

        // The filters follow the column order and need every field to be assigned already. A
        // filter placed before its column's addColumn call would throw a NullPointerException.
        builder.addFilter(new NumericFilter<>(idColumnConfig.getValueProvider(), new NumberPropertyEditor.IntegerPropertyEditor()));
        builder.addFilter(new StringFilter<>(uniqueIdColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<>(deviceTypeColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<>(accountColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<>(providerColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<>(ipaddrColumnConfig.getValueProvider()));
        builder.addFilter(new DateFilter<>(firstOnlineColumnConfig.getValueProvider()));
        builder.addFilter(new DateFilter<>(lastOnlineColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<>(lastFwVerColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<>(operationSystemColumnConfig.getValueProvider()));
        // BooleanFilter fits the Boolean value type of wsConnected, where a text filter would not.
        builder.addFilter(new BooleanFilter<>(wsConnectedColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<>(commentColumnConfig.getValueProvider()));
        // Auto-expand is set on unique id, the 120-wide column.
        builder.setAutoExpandColumn(properties.uniqueId());

        builder.apply(this);
    }

    public ColumnConfig<Device, Integer> getIdColumnConfig() {
        return idColumnConfig;
    }

    /**
     * Returns the config the constructor built, so any change made through it applies to this
     * grid's column.
     */
    public ColumnConfig<Device, String> getUniqueIdColumnConfig() {
        return uniqueIdColumnConfig;
    }

    /**
     * The account column shows fullname through the nested account provider.
     */
    public ColumnConfig<Device, String> getAccountColumnConfig() {
        return accountColumnConfig;
    }
}
