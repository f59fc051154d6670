/*
 * Lists VoD contents in a grid with id, name, original name, year, IMDb id, category name and
 * enabled columns, each with a filter of the matching kind. The constructor adds every column to
 * the grid's Builder first. It then adds one filter per column, built from that column's own value
 * provider, names the expanding column and calls apply only after all of that. Only the id and
 * name column configs have getters; the other configs are held in fields but read only inside the
 * constructor.
 */
package ru.elrinex.middleware.adm.client.application.ui.grid.vod;

import com.google.inject.Inject;
import com.sencha.gxt.widget.core.client.form.NumberPropertyEditor;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.filters.BooleanFilter;
import com.sencha.gxt.widget.core.client.grid.filters.NumericFilter;
import com.sencha.gxt.widget.core.client.grid.filters.StringFilter;

import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.data.properties.vod.VodContentCategoryProperties;
import ru.elrinex.middleware.adm.client.data.properties.vod.VodContentProperties;
import ru.elrinex.middleware.model.vod.VodContent;

/**
 * Grid of VoD contents (films and series).
 */
public class VodContentGrid extends ImprovedGrid<VodContent> {
    private ColumnConfig<VodContent, Integer> idColumnConfig;
    private ColumnConfig<VodContent, String> nameColumnConfig;
    private ColumnConfig<VodContent, String> originalNameColumnConfig;
    private ColumnConfig<VodContent, Integer> yearColumnConfig;
    private ColumnConfig<VodContent, String> imdbIdColumnConfig;
    private ColumnConfig<VodContent, String> categoryColumnConfig;
    private ColumnConfig<VodContent, Boolean> enabledColumnConfig;

    @Inject
    public VodContentGrid(AdmMessages messages, VodContentProperties properties,
                          VodContentCategoryProperties categoryProperties) {
        super(properties.key());

        Builder<VodContent> builder = new Builder<>(this);

        idColumnConfig = builder.addIdColumn(properties.id());
        nameColumnConfig = builder.addColumn(messages.name(), 250, properties.name());
        originalNameColumnConfig = builder.addColumn(messages.vodContent_originalName(), 250, properties.originalName());
        yearColumnConfig = builder.addColumn(messages.vodContent_year(), 60, properties.year());
        // The IMDb header is a fixed string rather than a localized message.
        imdbIdColumnConfig = builder.addColumn("IMDb", 100, properties.imdbId());
        // The column takes two providers, the content's category and then the category's name, so
        // it is declared as a String column and shows the category by name.
        categoryColumnConfig = builder.addColumn(messages.vodContentCategory(), 150, properties.category(), categoryProperties.name());
        enabledColumnConfig = builder.addEnabledColumn(messages.enabled(), 70, properties.enabled());

        // Each filter takes the value provider of its own column, so it filters on the same value
        // the column shows. The numeric filters parse the typed bound as an Integer.
        builder.addFilter(new NumericFilter<>(idColumnConfig.getValueProvider(), new NumberPropertyEditor.IntegerPropertyEditor()));
        builder.addFilter(new StringFilter<>(nameColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<>(originalNameColumnConfig.getValueProvider()));
        builder.addFilter(new NumericFilter<>(yearColumnConfig.getValueProvider(), new NumberPropertyEditor.IntegerPropertyEditor()));
        builder.addFilter(new StringFilter<>(imdbIdColumnConfig.getValueProvider()));
        // The category is filtered as text, on its name.
        builder.addFilter(new StringFilter<>(categoryColumnConfig.getValueProvider()));
        builder.addFilter(new BooleanFilter<>(enabledColumnConfig.getValueProvider()));

        builder.setAutoExpandColumn(properties.name());

        builder.apply(this);
    }

    public ColumnConfig<VodContent, Integer> getIdColumnConfig() {
        return idColumnConfig;
    }

    public ColumnConfig<VodContent, String> getNameColumnConfig() {
        return nameColumnConfig;
    }
}
