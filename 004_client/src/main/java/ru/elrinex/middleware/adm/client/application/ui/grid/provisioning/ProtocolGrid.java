/*
 * Builds the grid of Protocol rows with three columns (id, protocol type and server), each with a
 * matching column filter. The constructor registers the columns on a Builder and reuses each
 * column's value provider for its filter. It then sets the auto-expand column and applies the
 * builder to this grid. The column configs are kept in fields so the getters can return them.
 */
package ru.elrinex.middleware.adm.client.application.ui.grid.provisioning;

import com.google.inject.Inject;
import com.sencha.gxt.widget.core.client.form.NumberPropertyEditor;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.filters.NumericFilter;
import com.sencha.gxt.widget.core.client.grid.filters.StringFilter;

import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.data.properties.provisioning.ProtocolProperties;
import ru.elrinex.middleware.model.provisioning.Protocol;

public class ProtocolGrid extends ImprovedGrid<Protocol> {
    private ColumnConfig<Protocol, Integer> idColumnConfig;
    private ColumnConfig<Protocol, String> typeColumnConfig;
    private ColumnConfig<Protocol, String> serverColumnConfig;

    @Inject
    public ProtocolGrid(AdmMessages messages, ProtocolProperties properties) {
        // The key provider from the properties gives each row its key in the base grid.
        super(properties.key());

        Builder builder = new Builder(this);

        idColumnConfig = builder.addIdColumn(properties.id());
        typeColumnConfig =
                builder.addColumn(messages.protocol(), 20, properties.type());
        serverColumnConfig = builder
                .addColumn(messages.provisioning_server(), 100, properties.server());

        // NumericFilter needs a property editor to turn the typed filter text into an Integer
        // matching the id column's value type.
        builder.addFilter(
                new NumericFilter<Protocol, Integer>(idColumnConfig.getValueProvider(),
                        new NumberPropertyEditor.IntegerPropertyEditor()));
        builder.addFilter(new StringFilter<Protocol>(typeColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<Protocol>(serverColumnConfig.getValueProvider()));

        // The auto-expand column is named by the server value provider, the same one given to
        // addColumn for the server column.
        builder.setAutoExpandColumn(properties.server());
        // apply comes last, after every column, filter and the auto-expand setting has been
        // registered on the builder.
        builder.apply(this);
    }

    /**
     * Each getter returns the config created in the constructor; the fields are not reassigned
     * afterwards.
     */
    public ColumnConfig<Protocol, Integer> getIdColumnConfig() {
        return idColumnConfig;
    }

    public ColumnConfig<Protocol, String> getTypeColumnConfig() {
        return typeColumnConfig;
    }

    public ColumnConfig<Protocol, String> getServerColumnConfig() {
        return serverColumnConfig;
    }
}
