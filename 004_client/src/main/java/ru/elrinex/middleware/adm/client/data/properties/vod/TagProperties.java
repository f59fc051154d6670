/*
 * Binds a VOD tag's name and Integer position, and labels tags in combo boxes by name.
 */
package ru.elrinex.middleware.adm.client.data.properties.vod;

import com.google.gwt.editor.client.Editor;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.LabelProvider;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.vod.Tag;

public interface TagProperties extends ImprovedPropertyAccess<Tag, Integer> {
    ValueProvider<Tag, String> name();

    /**
     * A boxed Integer, so an unset position reaches cells as null.
     */
    ValueProvider<Tag, Integer> position();

    @Editor.Path("name")
    LabelProvider<Tag> nameLabel();
}
