/*
 * Builds a two-column grid of person roles, id and name. The constructor adds both columns to a
 * builder bound to this grid and keeps the configs in fields. From those configs' value providers
 * it attaches a numeric filter to id and a text filter to name, then sets name to auto-expand and
 * applies the builder; the getters return the stored configs.
 */
package ru.elrinex.middleware.adm.client.application.ui.grid.vod;

import com.google.inject.Inject;
import com.sencha.gxt.widget.core.client.form.NumberPropertyEditor;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.filters.NumericFilter;
import com.sencha.gxt.widget.core.client.grid.filters.StringFilter;

import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.data.properties.vod.PersonRoleProperties;
import ru.elrinex.middleware.model.vod.PersonRole;

/**
 * Person role grid: id and name, both filterable.
 */
public class PersonRoleGrid extends ImprovedGrid<PersonRole> {
    private ColumnConfig<PersonRole, Integer> idColumnConfig;
    private ColumnConfig<PersonRole, String> nameColumnConfig;

    @Inject
    public PersonRoleGrid(AdmMessages messages, PersonRoleProperties properties) {
        super(properties.key());

        ImprovedGrid.Builder<PersonRole> builder = new ImprovedGrid.Builder<>(this);

        idColumnConfig = builder.addIdColumn(properties.id());
        nameColumnConfig = builder.addColumn(messages.name(), 200, properties.name());

        // The id filter parses its input with IntegerPropertyEditor so that it matches the Integer
        // id column.
        builder.addFilter(new NumericFilter<>(idColumnConfig.getValueProvider(),
                new NumberPropertyEditor.IntegerPropertyEditor()));
        builder.addFilter(new StringFilter<>(nameColumnConfig.getValueProvider()));

        builder.setAutoExpandColumn(properties.name());
        builder.apply(this);
    }

    public ColumnConfig<PersonRole, Integer> getIdColumnConfig() {
        return idColumnConfig;
    }

    public ColumnConfig<PersonRole, String> getNameColumnConfig() {
        return nameColumnConfig;
    }
}
