/*
 * Builds a grid of people with id, full name, IMDb id and Kinopoisk id columns. The constructor
 * adds all four columns to a builder bound to this grid and keeps the configs in fields. It then
 * adds one filter per column, typed to the column's value, makes the full-name column auto-expand
 * and applies the builder.
 */
package ru.elrinex.middleware.adm.client.application.ui.grid.vod;

import com.google.inject.Inject;
import com.sencha.gxt.widget.core.client.form.NumberPropertyEditor;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.filters.NumericFilter;
import com.sencha.gxt.widget.core.client.grid.filters.StringFilter;

import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.data.properties.vod.PersonProperties;
import ru.elrinex.middleware.model.vod.Person;

/**
 * Person grid: id, full name and the external ids (IMDb, Kinopoisk), each filterable.
 */
public class PersonGrid extends ImprovedGrid<Person> {
    private ColumnConfig<Person, Integer> idColumnConfig;
    private ColumnConfig<Person, String> fullnameColumnConfig;
    private ColumnConfig<Person, String> imdbIdColumnConfig;
    private ColumnConfig<Person, Integer> kinopoiskIdColumnConfig;

    @Inject
    public PersonGrid(AdmMessages messages, PersonProperties properties) {
        super(properties.key());

        ImprovedGrid.Builder<Person> builder = new ImprovedGrid.Builder<>(this);

        idColumnConfig = builder.addIdColumn(properties.id());
        fullnameColumnConfig = builder.addColumn(messages.name(), 250, properties.fullname());
        // The two external ids have different types. The IMDb id is a String and gets a
        // StringFilter, while the Kinopoisk id is an Integer and gets a NumericFilter with an
        // IntegerPropertyEditor.
        imdbIdColumnConfig = builder.addColumn(messages.person_imdbId(), 120, properties.imdbId());
        kinopoiskIdColumnConfig = builder.addColumn(messages.person_kinopoiskId(), 120, properties.kinopoiskId());

        builder.addFilter(new NumericFilter<>(idColumnConfig.getValueProvider(),
                new NumberPropertyEditor.IntegerPropertyEditor()));
        builder.addFilter(new StringFilter<>(fullnameColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<>(imdbIdColumnConfig.getValueProvider()));
        builder.addFilter(new NumericFilter<>(kinopoiskIdColumnConfig.getValueProvider(),
                new NumberPropertyEditor.IntegerPropertyEditor()));

        builder.setAutoExpandColumn(properties.fullname());
        builder.apply(this);
    }

    /**
     * Only the id and full-name configs are exposed; the external id columns can be reached only
     * inside this class.
     */
    public ColumnConfig<Person, Integer> getIdColumnConfig() {
        return idColumnConfig;
    }

    public ColumnConfig<Person, String> getFullnameColumnConfig() {
        return fullnameColumnConfig;
    }
}
