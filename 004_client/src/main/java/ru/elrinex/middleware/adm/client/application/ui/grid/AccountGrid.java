/*
 * Builds the account list grid in one pass. The constructor feeds column and filter definitions to
 * an ImprovedGrid.Builder bound to this grid, and then apply installs them. Each ColumnConfig is
 * kept in a field so that a filter can reuse its value provider and outside code can reach
 * selected columns through getters. Filters are added in the same order as the columns, one per
 * column, including one for the hidden address column.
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
import ru.elrinex.middleware.adm.client.data.properties.AccountProperties;
import ru.elrinex.middleware.adm.client.data.properties.ProviderProperties;
import ru.elrinex.middleware.model.Account;

/**
 * Grid of subscriber accounts.
 */
public class AccountGrid extends ImprovedGrid<Account> {

    /**
     * Set once in the constructor. Getters expose only the id, login, fullname, provider name and
     * enabled columns; the limit, contract and address columns stay internal.
     */
    private ColumnConfig<Account, Integer> idColumnConfig;
    private ColumnConfig<Account, String> loginColumnConfig;
    private ColumnConfig<Account, String> fullnameColumnConfig;
    private ColumnConfig<Account, String> providerNameColumnConfig;
    private ColumnConfig<Account, Integer> deviceCountLimitColumnConfig;
    private ColumnConfig<Account, String> contractInfoColumnConfig;
    private ColumnConfig<Account, String> mainAddressColumnConfig;
    private ColumnConfig<Account, Boolean> enabledColumnConfig;

    @Inject
    public AccountGrid(AdmMessages messages, AccountProperties properties, ProviderProperties providerProperties) {
        // The key provider identifies rows. It goes to the superclass before the builder is
        // created, because the builder wraps this instance.
        super(properties.key());

        // Every column, filter and auto-expand setting below is registered on this builder before
        // apply is called at the end.
        ImprovedGrid.Builder<Account> builder = new ImprovedGrid.Builder<>(this);

        // addIdColumn takes no caption or width, unlike the other columns.
        idColumnConfig = builder.addIdColumn(properties.id());
        // Widths are GXT column widths in pixels: 100 for login and 150 for fullname.
        loginColumnConfig = builder.addColumn(messages.account_login(), 100, properties.login());
        fullnameColumnConfig = builder.addColumn(messages.account_fullname(), 150, properties.fullname());
        // Nested provider: the column shows the provider's name, so its filter matches that text.
        providerNameColumnConfig = builder.addColumn(messages.provider(), 100, properties.provider(), providerProperties.providerName());
        // A narrow 60-pixel column for the Integer device limit.
        deviceCountLimitColumnConfig = builder.addColumn(messages.account_deviceCountLimit(), 60, properties.deviceCountLimit());
        contractInfoColumnConfig = builder.addColumn(messages.contract(), 100, properties.contractInfo());
        mainAddressColumnConfig = builder.addColumn(messages.account_address(), 150, properties.mainAddress());
        // The address column exists but starts hidden. Its filter is still added below, so it
        // stays filterable once the column is shown.
        mainAddressColumnConfig.setHidden(true);
        // The Boolean enabled flag uses addEnabledColumn instead of the plain addColumn.
        enabledColumnConfig = builder.addEnabledColumn(messages.enabled(), 40, properties.enabled());

        // Integer columns get a NumericFilter with an IntegerPropertyEditor, so filter input is
        // parsed as a whole number; for example, typing 5 compares the id against the value 5.
        builder.addFilter(new NumericFilter<>(idColumnConfig.getValueProvider(), new NumberPropertyEditor.IntegerPropertyEditor()));
        builder.addFilter(new StringFilter<>(loginColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<>(fullnameColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<>(providerNameColumnConfig.getValueProvider()));
        // The device limit uses the same integer numeric filter as the id.
        builder.addFilter(new NumericFilter<>(deviceCountLimitColumnConfig.getValueProvider(), new NumberPropertyEditor.IntegerPropertyEditor()));
        builder.addFilter(new StringFilter<>(contractInfoColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<>(mainAddressColumnConfig.getValueProvider()));
        builder.addFilter(new BooleanFilter<>(enabledColumnConfig.getValueProvider()));
        // fullname stretches to take up any leftover width.
        builder.setAutoExpandColumn(properties.fullname());

        // Applies the collected columns, filters and auto-expand setting to this grid; all the
        // fields above are already assigned by this point.
        builder.apply(this);
    }

    /**
     * Returns the config created in the constructor, which is the same instance the id filter
     * reads from.
     */
    public ColumnConfig<Account, Integer> getIdColumnConfig() {
        return idColumnConfig;
    }

    public ColumnConfig<Account, String> getLoginColumnConfig() {
        return loginColumnConfig;
    }

    public ColumnConfig<Account, String> getFullnameColumnConfig() {
        return fullnameColumnConfig;
    }

    public ColumnConfig<Account, String> getProviderNameColumnConfig() {
        return providerNameColumnConfig;
    }

    public ColumnConfig<Account, Boolean> getEnabledColumnConfig() {
        return enabledColumnConfig;
    }
}
