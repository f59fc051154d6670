/*
 * Builds a filterable grid of rights-holder contracts. The constructor adds three columns, one of
 * them reaching through the contract to its right holder's name, derives a filter from each
 * column's value provider and applies the builder. Unlike the other grids here, it marks no column
 * to take spare width. Getters expose the column configs after construction.
 */
package ru.elrinex.middleware.adm.client.application.ui.grid;

import com.google.inject.Inject;
import com.sencha.gxt.widget.core.client.form.NumberPropertyEditor;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.filters.NumericFilter;
import com.sencha.gxt.widget.core.client.grid.filters.StringFilter;

import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.data.properties.RightHolderContractProperties;
import ru.elrinex.middleware.adm.client.data.properties.RightHolderProperties;
import ru.elrinex.middleware.model.RightHolderContract;

/**
 * Rights-holder contract grid: id, contract number and the right holder's name, each filterable.
 */
public class RightHolderContractGrid extends ImprovedGrid<RightHolderContract> {
    private ColumnConfig<RightHolderContract, Integer> idColumnConfig;
    private ColumnConfig<RightHolderContract, String> contractNumberColumnConfig;
    private ColumnConfig<RightHolderContract, String> rightHolderNameColumnConfig;

    @Inject
    public RightHolderContractGrid(AdmMessages messages, RightHolderContractProperties properties,
                                   RightHolderProperties rightHolderProperties) {
        // The row key from the properties goes to the superclass before the columns are built.
        super(properties.key());

        ImprovedGrid.Builder<RightHolderContract> builder = new ImprovedGrid.Builder<>(this);

        idColumnConfig = builder.addIdColumn(properties.id());
        contractNumberColumnConfig = builder.addColumn(messages.contract(), 200, properties.contractNumber());
        // Nested provider: the column shows the contract's right holder name.
        rightHolderNameColumnConfig = builder.addColumn(messages.rightHolder(), 200, properties.rightholder(),
                rightHolderProperties.rightholderName());

        // The id is the only Integer column, so it gets a NumericFilter whose
        // IntegerPropertyEditor parses the typed number.
        builder.addFilter(new NumericFilter<>(idColumnConfig.getValueProvider(),
                new NumberPropertyEditor.IntegerPropertyEditor()));
        builder.addFilter(new StringFilter<>(contractNumberColumnConfig.getValueProvider()));
        // This filter reads the nested provider, so typing a name matches the right holder's name,
        // not the contract number.
        builder.addFilter(new StringFilter<>(rightHolderNameColumnConfig.getValueProvider()));

        // apply runs with no setAutoExpandColumn call, so every column keeps its 200 px or id
        // width.
        builder.apply(this);
    }

    public ColumnConfig<RightHolderContract, Integer> getIdColumnConfig() {
        return idColumnConfig;
    }

    public ColumnConfig<RightHolderContract, String> getContractNumberColumnConfig() {
        return contractNumberColumnConfig;
    }

    public ColumnConfig<RightHolderContract, String> getRightHolderNameColumnConfig() {
        return rightHolderNameColumnConfig;
    }
}
