/*
 * Builds the grid of provisioning schemes with id, operator name, time zone, NTP server and
 * default protocol columns, each with a filter. The default protocol column chains the scheme's
 * protocol provider with the protocol's type provider, so apart from id every column is a String
 * column. Columns are added first and kept in fields, and filters are made from those fields'
 * value providers. The operator name column is then set to auto-expand and the builder is applied;
 * getters expose only the id and operator name configs.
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
import ru.elrinex.middleware.adm.client.data.properties.provisioning.ProvisioningSchemeProperties;
import ru.elrinex.middleware.model.provisioning.ProvisioningScheme;

/**
 * Provisioning scheme grid: id, operator name, time zone, NTP server and the default protocol's
 * type, each filterable.
 */
public class ProvisioningSchemeGrid extends ImprovedGrid<ProvisioningScheme> {
    private ColumnConfig<ProvisioningScheme, Integer> idColumnConfig;
    private ColumnConfig<ProvisioningScheme, String> operatorNameColumnConfig;
    private ColumnConfig<ProvisioningScheme, String> timeTzColumnConfig;
    private ColumnConfig<ProvisioningScheme, String> timeNtpColumnConfig;
    private ColumnConfig<ProvisioningScheme, String> defaultProtocolColumnConfig;

    @Inject
    public ProvisioningSchemeGrid(AdmMessages messages, ProvisioningSchemeProperties properties,
                                  ProtocolProperties protocolProperties) {
        super(properties.key());

        ImprovedGrid.Builder<ProvisioningScheme> builder = new ImprovedGrid.Builder<>(this);

        idColumnConfig = builder.addIdColumn(properties.id());
        operatorNameColumnConfig =
                builder.addColumn(messages.provisioning_operatorName(), 200, properties.operatorName());
        timeTzColumnConfig = builder.addColumn(messages.provisioning_timeZone(), 150, properties.timeTz());
        timeNtpColumnConfig = builder.addColumn(messages.provisioning_ntp(), 150, properties.timeNtp());
        // Nested provider: the column shows the default protocol's type.
        defaultProtocolColumnConfig = builder.addColumn(messages.protocol(), 100, properties.defaultProtocol(),
                protocolProperties.type());

        builder.addFilter(new NumericFilter<>(idColumnConfig.getValueProvider(),
                new NumberPropertyEditor.IntegerPropertyEditor()));
        builder.addFilter(new StringFilter<>(operatorNameColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<>(timeTzColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<>(timeNtpColumnConfig.getValueProvider()));
        // Because the protocol column resolves to the type text, its StringFilter matches on that
        // text, not on the protocol object.
        builder.addFilter(new StringFilter<>(defaultProtocolColumnConfig.getValueProvider()));

        // The operator name column, the widest at 200, is chosen as the auto-expand column.
        builder.setAutoExpandColumn(properties.operatorName());
        builder.apply(this);
    }

    public ColumnConfig<ProvisioningScheme, Integer> getIdColumnConfig() {
        return idColumnConfig;
    }

    public ColumnConfig<ProvisioningScheme, String> getOperatorNameColumnConfig() {
        return operatorNameColumnConfig;
    }
}
