/*
 * Builds the admin grid through an ImprovedGrid.Builder. It adds id, login, full name, the nested
 * provider's name and two flags, follows them with a matching filter for each column, and then
 * calls apply. Only the id and full-name configs have getters; the rest are kept in fields but not
 * exposed.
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
import ru.elrinex.middleware.adm.client.data.properties.AdminProperties;
import ru.elrinex.middleware.adm.client.data.properties.ProviderProperties;
import ru.elrinex.middleware.model.Admin;

/**
 * Grid of admins.
 */
public class AdminGrid extends ImprovedGrid<Admin> {

    private ColumnConfig<Admin, Integer> idColumnConfig;
    private ColumnConfig<Admin, String> loginColumnConfig;
    private ColumnConfig<Admin, String> adminFullnameColumnConfig;
    private ColumnConfig<Admin, String> providerNameColumnConfig;
    private ColumnConfig<Admin, Boolean> activeColumnConfig;
    private ColumnConfig<Admin, Boolean> globalColumnConfig;

    @Inject
    public AdminGrid(AdmMessages messages, AdminProperties properties, ProviderProperties providerProperties) {
        super(properties.key());

        ImprovedGrid.Builder<Admin> builder = new ImprovedGrid.Builder<>(this);

        idColumnConfig = builder.addIdColumn(properties.id());
        // Reuses the account login and fullname captions from AdmMessages rather than
        // admin-specific ones.
        loginColumnConfig = builder.addColumn(messages.account_login(), 100, properties.login());
        adminFullnameColumnConfig = builder.addColumn(messages.account_fullname(), 150, properties.adminFullname());
        // Nested column: it reaches the admin's provider and shows its providerName, so the string
        // filter below matches provider names.
        providerNameColumnConfig = builder.addColumn(messages.provider(), 100, properties.provider(), providerProperties.providerName());
        // active uses addEnabledColumn, while global is a plain column given a BooleanCell. Both
        // hold Boolean values and both get a BooleanFilter.
        activeColumnConfig = builder.addEnabledColumn(messages.admin_active(), 40, properties.active());
        globalColumnConfig = builder.addColumn(messages.admin_global(), 40, properties.global());
        globalColumnConfig.setCell(new BooleanCell());

        // The numeric filter parses whole numbers to match the Integer id.
        builder.addFilter(new NumericFilter<>(idColumnConfig.getValueProvider(), new NumberPropertyEditor.IntegerPropertyEditor()));
        builder.addFilter(new StringFilter<>(loginColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<>(adminFullnameColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<>(providerNameColumnConfig.getValueProvider()));
        builder.addFilter(new BooleanFilter<>(activeColumnConfig.getValueProvider()));
        builder.addFilter(new BooleanFilter<>(globalColumnConfig.getValueProvider()));
        // adminFullname takes up the leftover width.
        builder.setAutoExpandColumn(properties.adminFullname());

        // Applies the collected columns and filters to this grid.
        builder.apply(this);
    }

    /**
     * Returns the config created in the constructor.
     */
    public ColumnConfig<Admin, Integer> getIdColumnConfig() {
        return idColumnConfig;
    }

    public ColumnConfig<Admin, String> getAdminFullnameColumnConfig() {
        return adminFullnameColumnConfig;
    }
}
