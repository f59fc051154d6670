/*
 * Builds the CAS config grid through an ImprovedGrid.Builder. It adds id, name and the caption of
 * the nested CAS type, each with a filter, and then calls apply. The configs are stored in fields
 * and exposed by getters.
 */
package ru.elrinex.middleware.adm.client.application.ui.grid;

import com.google.inject.Inject;
import com.sencha.gxt.widget.core.client.form.NumberPropertyEditor;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.filters.NumericFilter;
import com.sencha.gxt.widget.core.client.grid.filters.StringFilter;

import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.data.properties.CasConfigProperties;
import ru.elrinex.middleware.adm.client.data.properties.CasTypeProperties;
import ru.elrinex.middleware.model.CasConfig;

/**
 * Grid of CAS configs; every column has a filter.
 */
public class CasConfigGrid extends ImprovedGrid<CasConfig> {
    private ColumnConfig<CasConfig, Integer> idColumnConfig;
    private ColumnConfig<CasConfig, String> nameColumnConfig;
    private ColumnConfig<CasConfig, String> casTypeCaptionColumnConfig;

    @Inject
    public CasConfigGrid(AdmMessages messages, CasConfigProperties properties, CasTypeProperties casTypeProperties) {
        super(properties.key());

        ImprovedGrid.Builder<CasConfig> builder = new ImprovedGrid.Builder<>(this);

        idColumnConfig = builder.addIdColumn(properties.id());
        nameColumnConfig = builder.addColumn(messages.name(), 150, properties.name());
        // Nested column: properties.casType() followed by casTypeProperties.caption() yields the
        // type's caption, so each row shows and filters on caption text rather than on the type
        // object.
        casTypeCaptionColumnConfig = builder.addColumn(messages.type(), 150, properties.casType(), casTypeProperties.caption());

        // IntegerPropertyEditor makes the id filter accept whole numbers.
        builder.addFilter(new NumericFilter<>(
                idColumnConfig.getValueProvider(),
                new NumberPropertyEditor.IntegerPropertyEditor())
        );
        builder.addFilter(new StringFilter<>(nameColumnConfig.getValueProvider()));
        // This string filter reads the same nested value provider as the column, so it matches
        // caption text.
        builder.addFilter(new StringFilter<>(casTypeCaptionColumnConfig.getValueProvider()));

        // The name column, not the type caption, takes up the leftover width.
        builder.setAutoExpandColumn(properties.name());
        builder.apply(this);
    }

    /**
     * Getters return the configs assigned in the constructor.
     */
    public ColumnConfig<CasConfig, Integer> getIdColumnConfig() {
        return idColumnConfig;
    }

    public ColumnConfig<CasConfig, String> getNameColumnConfig() {
        return nameColumnConfig;
    }

    public ColumnConfig<CasConfig, String> getCasTypeCaptionColumnConfig() {
        return casTypeCaptionColumnConfig;
    }
}
