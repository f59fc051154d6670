/*
 * Value providers through which GXT grids and editors read and write the fields of a VOD content
 * item, one accessor per bound property; the interface itself holds no logic.
 */
package ru.elrinex.middleware.adm.client.data.properties.vod;

import com.sencha.gxt.core.client.ValueProvider;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.vod.VodContentItem;
import ru.elrinex.middleware.model.vod.VodContentItemType;

public interface VodContentItemProperties extends ImprovedPropertyAccess<VodContentItem, Integer> {
    ValueProvider<VodContentItem, String> caption();

    ValueProvider<VodContentItem, String> url();

    ValueProvider<VodContentItem, VodContentItemType> itemType();

    ValueProvider<VodContentItem, Integer> position();
}
