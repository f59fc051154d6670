/*
 * Value providers for VOD content item types, with no logic of their own.
 */
package ru.elrinex.middleware.adm.client.data.properties.vod;

import com.google.gwt.editor.client.Editor;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.LabelProvider;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.vod.VodContentItemType;

public interface VodContentItemTypeProperties extends ImprovedPropertyAccess<VodContentItemType, Integer> {
    ValueProvider<VodContentItemType, String> name();

    /**
     * The path ties this label provider to the name property, so a list or combo shows each type
     * by its name.
     */
    @Editor.Path("name")
    LabelProvider<VodContentItemType> nameLabel();
}
