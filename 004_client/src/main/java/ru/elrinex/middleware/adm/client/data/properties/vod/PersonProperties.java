/*
 * GXT accessors for Person fields, generated from the model's getters. A label provider bound to
 * fullname lets lists and combo boxes show each person by full name.
 */
package ru.elrinex.middleware.adm.client.data.properties.vod;

import com.google.gwt.editor.client.Editor;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.LabelProvider;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.vod.Person;

public interface PersonProperties extends ImprovedPropertyAccess<Person, Integer> {
    ValueProvider<Person, String> fullname();

    ValueProvider<Person, String> imdbId();

    ValueProvider<Person, Integer> kinopoiskId();

    ValueProvider<Person, Integer> tmdbId();

    @Editor.Path("fullname")
    LabelProvider<Person> fullnameLabel();
}
