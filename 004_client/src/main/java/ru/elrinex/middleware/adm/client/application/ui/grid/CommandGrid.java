/*
 * Shows Command rows in seven columns: id, a computed name, the device's unique id, and four date
 * columns. The constructor adds every column to a builder bound to this grid, then filters on the
 * id and the four date columns, sets the name column to auto-expand, and calls apply(this) last.
 * Only the id and device unique id configs are exposed through getters.
 */
package ru.elrinex.middleware.adm.client.application.ui.grid;

import com.google.inject.Inject;
import com.sencha.gxt.widget.core.client.form.NumberPropertyEditor;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.filters.DateFilter;
import com.sencha.gxt.widget.core.client.grid.filters.NumericFilter;

import java.util.Date;

import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.data.properties.CommandProperties;
import ru.elrinex.middleware.adm.client.data.properties.DeviceProperties;
import ru.elrinex.middleware.model.command.Command;

/**
 * Grid of the commands sent to a device or to the devices of an account.
 */
public class CommandGrid extends ImprovedGrid<Command> {

    private ColumnConfig<Command, Integer> idColumnConfig;
    private ColumnConfig<Command, String> commandNameColumnConfig;
    /**
     * Reads the unique id through the command's device, chaining the CommandProperties device
     * provider with the DeviceProperties uniqueId provider. No filter is attached to this column.
     */
    private ColumnConfig<Command, String> deviceUniqueIdColumnConfig;
    private ColumnConfig<Command, Date> createdColumnConfig;
    private ColumnConfig<Command, Date> postTimeColumnConfig;
    private ColumnConfig<Command, Date> ttlColumnConfig;
    private ColumnConfig<Command, Date> readedColumnConfig;

    @Inject
    public CommandGrid(AdmMessages messages, CommandProperties properties, DeviceProperties deviceProperties) {
        super(properties.key());

        ImprovedGrid.Builder<Command> builder = new ImprovedGrid.Builder<>(this);

        idColumnConfig = builder.addIdColumn(properties.id());
        // The command name is computed by each command class, so it is shown but not filtered.
        commandNameColumnConfig = builder.addColumn(messages.type(), 100, properties.commandName());
        // Sorting is also turned off for this column, so its values are only displayed.
        commandNameColumnConfig.setSortable(false);
        deviceUniqueIdColumnConfig = builder.addColumn(messages.uniqueId(), 120, properties.device(), deviceProperties.uniqueId());
        createdColumnConfig = builder.addColumn(messages.command_created(), 110, properties.created());
        postTimeColumnConfig = builder.addColumn(messages.command_postTime(), 110, properties.postTime());
        // The ttl column is Date-typed like created, postTime and readed, so it gets a DateFilter
        // and the same width of 110.
        ttlColumnConfig = builder.addColumn(messages.command_ttl(), 110, properties.ttl());
        readedColumnConfig = builder.addColumn(messages.command_readed(), 110, properties.readed());

        // Each filter reads the value provider of a column created above, so these lines must stay
        // after the addColumn calls. The id bound is parsed as an Integer.
        builder.addFilter(new NumericFilter<>(idColumnConfig.getValueProvider(), new NumberPropertyEditor.IntegerPropertyEditor()));
        builder.addFilter(new DateFilter<>(createdColumnConfig.getValueProvider()));
        builder.addFilter(new DateFilter<>(postTimeColumnConfig.getValueProvider()));
        builder.addFilter(new DateFilter<>(ttlColumnConfig.getValueProvider()));
        builder.addFilter(new DateFilter<>(readedColumnConfig.getValueProvider()));
        // The computed name column, 100 wide, is the one told to auto-expand.
        builder.setAutoExpandColumn(properties.commandName());

        builder.apply(this);
    }

    public ColumnConfig<Command, Integer> getIdColumnConfig() {
        return idColumnConfig;
    }

    /**
     * Returns the config of the nested device unique id column, which is the unfiltered column
     * exposed here.
     */
    public ColumnConfig<Command, String> getDeviceUniqueIdColumnConfig() {
        return deviceUniqueIdColumnConfig;
    }
}
