/*
 * Builds a grid of colour schemes with id, name and three colour columns, and matches each String
 * colour column by text. The constructor adds all columns to a builder bound to this grid, keeps
 * the returned configs in fields and creates a filter from each field's value provider. It then
 * makes the name column auto-expand and applies the builder. Only the id and name configs have
 * getters; the colour configs stay inside this class.
 */
package ru.elrinex.middleware.adm.client.application.ui.grid.provisioning;

import com.google.inject.Inject;
import com.sencha.gxt.widget.core.client.form.NumberPropertyEditor;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.filters.NumericFilter;
import com.sencha.gxt.widget.core.client.grid.filters.StringFilter;

import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.data.properties.provisioning.ColorSchemeProperties;
import ru.elrinex.middleware.model.provisioning.ColorScheme;

/**
 * Colour scheme grid: id, name and the three main colours, each filterable.
 */
public class ColorSchemeGrid extends ImprovedGrid<ColorScheme> {
    private ColumnConfig<ColorScheme, Integer> idColumnConfig;
    private ColumnConfig<ColorScheme, String> nameColumnConfig;
    private ColumnConfig<ColorScheme, String> mainColorColumnConfig;
    private ColumnConfig<ColorScheme, String> backgroundColorColumnConfig;
    private ColumnConfig<ColorScheme, String> secondColorColumnConfig;

    @Inject
    public ColorSchemeGrid(AdmMessages messages, ColorSchemeProperties properties) {
        super(properties.key());

        ImprovedGrid.Builder<ColorScheme> builder = new ImprovedGrid.Builder<>(this);

        idColumnConfig = builder.addIdColumn(properties.id());
        nameColumnConfig = builder.addColumn(messages.name(), 200, properties.name());
        // The three colour values are plain String columns 100 wide, so they are matched with
        // StringFilter as text rather than as colours.
        mainColorColumnConfig = builder.addColumn(messages.colorScheme_mainColor(), 100, properties.mainColor());
        backgroundColorColumnConfig =
                builder.addColumn(messages.colorScheme_backgroundColor(), 100, properties.backgroundColor());
        secondColorColumnConfig = builder.addColumn(messages.colorScheme_secondColor(), 100, properties.secondColor());

        // Every filter takes its value provider from a field set above, so the column calls must
        // stay before the filters.
        builder.addFilter(new NumericFilter<>(idColumnConfig.getValueProvider(),
                new NumberPropertyEditor.IntegerPropertyEditor()));
        builder.addFilter(new StringFilter<>(nameColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<>(mainColorColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<>(backgroundColorColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<>(secondColorColumnConfig.getValueProvider()));

        builder.setAutoExpandColumn(properties.name());
        builder.apply(this);
    }

    public ColumnConfig<ColorScheme, Integer> getIdColumnConfig() {
        return idColumnConfig;
    }

    public ColumnConfig<ColorScheme, String> getNameColumnConfig() {
        return nameColumnConfig;
    }
}
