/*
 * Builds the CAS server grid through an ImprovedGrid.Builder. It adds id, name, remote address,
 * auth key and an enabled flag, with one filter per column, and then calls apply. Every config is
 * kept in a field and returned by a getter.
 */
package ru.elrinex.middleware.adm.client.application.ui.grid;

import com.google.inject.Inject;
import com.sencha.gxt.widget.core.client.form.NumberPropertyEditor;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.filters.BooleanFilter;
import com.sencha.gxt.widget.core.client.grid.filters.NumericFilter;
import com.sencha.gxt.widget.core.client.grid.filters.StringFilter;

import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.data.properties.CasServerProperties;
import ru.elrinex.middleware.model.CasServer;

/**
 * Grid of CAS servers; every column has a filter.
 */
public class CasServerGrid extends ImprovedGrid<CasServer> {
    private ColumnConfig<CasServer, Integer> idColumnConfig;
    private ColumnConfig<CasServer, String> nameColumnConfig;
    private ColumnConfig<CasServer, String> remoteAddressColumnConfig;
    private ColumnConfig<CasServer, String> authKeyColumnConfig;
    private ColumnConfig<CasServer, Boolean> enabledColumnConfig;

    @Inject
    public CasServerGrid(AdmMessages messages, CasServerProperties properties) {
        // Rows are keyed by the CAS server key provider.
        super(properties.key());

        ImprovedGrid.Builder<CasServer> builder = new ImprovedGrid.Builder<>(this);

        idColumnConfig = builder.addIdColumn(properties.id());
        nameColumnConfig = builder.addColumn(messages.name(), 150, properties.name());
        // Remote address and auth key are plain String columns, 150 pixels wide, shown and
        // filtered as text.
        remoteAddressColumnConfig = builder.addColumn(messages.remoteAddress(), 150, properties.remoteAddress());
        authKeyColumnConfig = builder.addColumn(messages.authKey(), 150, properties.authKey());
        // The enabled flag goes through addEnabledColumn and is 80 pixels wide, wider than the 40
        // used in the account and admin grids.
        enabledColumnConfig = builder.addEnabledColumn(messages.enabled(), 80, properties.enabled());

        // The id filter parses whole numbers to match the Integer id.
        builder.addFilter(new NumericFilter<>(
                idColumnConfig.getValueProvider(),
                new NumberPropertyEditor.IntegerPropertyEditor())
        );
        builder.addFilter(new StringFilter<>(nameColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<>(remoteAddressColumnConfig.getValueProvider()));
        // The auth key gets a string filter, so it can be searched as text like the other string
        // columns.
        builder.addFilter(new StringFilter<>(authKeyColumnConfig.getValueProvider()));
        builder.addFilter(new BooleanFilter<>(enabledColumnConfig.getValueProvider()));

        // The name column stretches to take the leftover width. apply comes last, so all five
        // columns and filters are in place when it runs.
        builder.setAutoExpandColumn(properties.name());
        builder.apply(this);
    }

    /**
     * Getters return the configs assigned in the constructor.
     */
    public ColumnConfig<CasServer, Integer> getIdColumnConfig() {
        return idColumnConfig;
    }

    public ColumnConfig<CasServer, String> getNameColumnConfig() {
        return nameColumnConfig;
    }

    public ColumnConfig<CasServer, String> getRemoteAddressColumnConfig() {
        return remoteAddressColumnConfig;
    }

    public ColumnConfig<CasServer, String> getAuthKeyColumnConfig() {
        return authKeyColumnConfig;
    }

    public ColumnConfig<CasServer, Boolean> getEnabledColumnConfig() {
        return enabledColumnConfig;
    }
}
