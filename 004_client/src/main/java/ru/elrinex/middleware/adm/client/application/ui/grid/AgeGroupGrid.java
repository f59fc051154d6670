/*
 * Builds the age-group grid through an ImprovedGrid.Builder. It adds id, age and caption columns,
 * each with a filter of matching type, and then calls apply. All three configs are kept in fields
 * and returned by getters.
 */
package ru.elrinex.middleware.adm.client.application.ui.grid;

import com.google.inject.Inject;
import com.sencha.gxt.widget.core.client.form.NumberPropertyEditor;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.filters.NumericFilter;
import com.sencha.gxt.widget.core.client.grid.filters.StringFilter;

import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.data.properties.AgeGroupProperties;
import ru.elrinex.middleware.model.AgeGroup;

/**
 * Grid of age groups; every column has a filter.
 */
public class AgeGroupGrid extends ImprovedGrid<AgeGroup> {
    private ColumnConfig<AgeGroup, Integer> idColumnConfig;
    private ColumnConfig<AgeGroup, Integer> ageColumnConfig;
    private ColumnConfig<AgeGroup, String> captionColumnConfig;

    @Inject
    public AgeGroupGrid(AdmMessages messages, AgeGroupProperties properties) {
        // Rows are keyed by the age-group key provider.
        super(properties.key());

        ImprovedGrid.Builder<AgeGroup> builder = new ImprovedGrid.Builder<>(this);

        idColumnConfig = builder.addIdColumn(properties.id());
        // Age is an Integer column 80 pixels wide, narrower than the 150-pixel caption column.
        ageColumnConfig = builder.addColumn(messages.age(), 80, properties.age());
        captionColumnConfig = builder.addColumn(messages.caption(), 150, properties.caption());

        builder.addFilter(new NumericFilter<>(
                idColumnConfig.getValueProvider(),
                new NumberPropertyEditor.IntegerPropertyEditor())
        );
        // Age gets the same integer numeric filter as id, so typing 12 compares against the age
        // value 12 rather than matching text.
        builder.addFilter(new NumericFilter<>(
                ageColumnConfig.getValueProvider(),
                new NumberPropertyEditor.IntegerPropertyEditor())
        );
        builder.addFilter(new StringFilter<>(captionColumnConfig.getValueProvider()));

        // The caption column stretches to fill the leftover width, and apply then installs
        // everything.
        builder.setAutoExpandColumn(properties.caption());
        builder.apply(this);
    }

    /**
     * Getters return the configs assigned in the constructor.
     */
    public ColumnConfig<AgeGroup, Integer> getIdColumnConfig() {
        return idColumnConfig;
    }

    public ColumnConfig<AgeGroup, Integer> getAgeColumnConfig() {
        return ageColumnConfig;
    }

    public ColumnConfig<AgeGroup, String> getCaptionColumnConfig() {
        return captionColumnConfig;
    }
}
