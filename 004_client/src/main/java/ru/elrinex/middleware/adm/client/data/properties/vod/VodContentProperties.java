/*
 * Value providers through which GXT grids and editors reach the fields of VOD content, including
 * its enabled flag and its category as a whole object; the interface has no logic.
 */
package ru.elrinex.middleware.adm.client.data.properties.vod;

import com.sencha.gxt.core.client.ValueProvider;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.vod.VodContent;
import ru.elrinex.middleware.model.vod.VodContentCategory;

public interface VodContentProperties extends ImprovedPropertyAccess<VodContent, Integer> {
    ValueProvider<VodContent, String> name();

    ValueProvider<VodContent, String> originalName();

    ValueProvider<VodContent, Integer> year();

    ValueProvider<VodContent, String> imdbId();

    ValueProvider<VodContent, Boolean> enabled();

    ValueProvider<VodContent, VodContentCategory> category();
}
