/*
 * Exposes only the tag list name, bound to the TagList name getter and setter.
 */
package ru.elrinex.middleware.adm.client.data.properties.vod;

import com.sencha.gxt.core.client.ValueProvider;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.vod.TagList;

public interface TagListProperties extends ImprovedPropertyAccess<TagList, Integer> {
    ValueProvider<TagList, String> name();
}
