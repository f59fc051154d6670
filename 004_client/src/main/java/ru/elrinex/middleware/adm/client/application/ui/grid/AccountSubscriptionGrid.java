/*
 * Builds the subscription grid with an ImprovedGrid.Builder. Two read-only text columns reach
 * through the nested tariff and account to show their names. A Tarif-typed column and two Date
 * columns then carry the values that are edited. Each ColumnConfig is kept in a field and exposed
 * through a getter so the editors can reach the tariff, start and stop columns. Unlike the other
 * grids here, no filters are added.
 */
package ru.elrinex.middleware.adm.client.application.ui.grid;

import com.google.inject.Inject;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;

import java.util.Date;

import ru.elrinex.gxt.client.ui.cell.SafeStringCell;
import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.data.properties.AccountProperties;
import ru.elrinex.middleware.adm.client.data.properties.AccountSubscriptionProperties;
import ru.elrinex.middleware.adm.client.data.properties.TarifProperties;
import ru.elrinex.middleware.model.AccountSubscription;
import ru.elrinex.middleware.model.Tarif;

/**
 * Grid of the tariff subscriptions of an account. The editors use it as the sub-editor of the
 * subscription list and edit the tariff, start and stop columns row by row.
 */
public class AccountSubscriptionGrid extends ImprovedGrid<AccountSubscription> {

    private ColumnConfig<AccountSubscription, Integer> idColumnConfig;
    private ColumnConfig<AccountSubscription, String> tarifNameColumnConfig;
    private ColumnConfig<AccountSubscription, String> accountFullnameColumnConfig;
    private ColumnConfig<AccountSubscription, Tarif> tarifColumnConfig;
    private ColumnConfig<AccountSubscription, Date> startDateColumnConfig;
    private ColumnConfig<AccountSubscription, Date> stopDateColumnConfig;

    @Inject
    public AccountSubscriptionGrid(AdmMessages messages,
                    AccountSubscriptionProperties properties,
                    TarifProperties tarifProperties,
                    AccountProperties accountProperties) {
        // Rows are keyed by the subscription key provider.
        super(properties.key());

        ImprovedGrid.Builder<AccountSubscription> builder = new ImprovedGrid.Builder<>(this);

        idColumnConfig = builder.addIdColumn(properties.id());
        // Nested column: properties.tarif() followed by tarifProperties.name() yields the tariff's
        // name as a String for display.
        tarifNameColumnConfig = builder.addColumn(messages.tarif(), 100, properties.tarif(), tarifProperties.name());
        // Shows the subscriber's fullname through the nested account.
        accountFullnameColumnConfig = builder.addColumn(messages.subscriber(), 100, properties.account(), accountProperties.fullname());
        // The tariff itself is the value the row editor sets; the cell shows its name.
        tarifColumnConfig = builder.addColumn(messages.tarif(), 150, properties.tarif());
        // The cell turns a null tariff into an empty string instead of calling getName on it, so a
        // row whose tariff is still null renders blank.
        tarifColumnConfig.setCell(new SafeStringCell<>((Tarif tarif) -> tarif == null ? "" : tarif.getName()));
        // Start and stop hold Date values and are 120 pixels wide each.
        startDateColumnConfig = builder.addColumn(messages.start(), 120, properties.start());
        stopDateColumnConfig = builder.addColumn(messages.stop(), 120, properties.stop());
        // Auto-expand names the tarif property, which both tariff columns are built on.
        builder.setAutoExpandColumn(properties.tarif());

        // Applies all the columns collected above to this grid.
        builder.apply(this);
    }

    public ColumnConfig<AccountSubscription, Integer> getIdColumnConfig() {
        return idColumnConfig;
    }

    public ColumnConfig<AccountSubscription, String> getTarifNameColumnConfig() {
        return tarifNameColumnConfig;
    }

    public ColumnConfig<AccountSubscription, String> getAccountFullnameColumnConfig() {
        return accountFullnameColumnConfig;
    }

    /**
     * Returns the Tarif-valued column, not the String name column returned by
     * getTarifNameColumnConfig.
     */
    public ColumnConfig<AccountSubscription, Tarif> getTarifColumnConfig() {
        return tarifColumnConfig;
    }

    /**
     * Returns the Date column for the subscription start; the stop column has its own getter
     * below.
     */
    public ColumnConfig<AccountSubscription, Date> getStartDateColumnConfig() {
        return startDateColumnConfig;
    }

    public ColumnConfig<AccountSubscription, Date> getStopDateColumnConfig() {
        return stopDateColumnConfig;
    }
}
