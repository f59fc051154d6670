/*
 * Binds a VOD category's name, logo image and Integer position, and labels categories in combo
 * boxes by name.
 */
package ru.elrinex.middleware.adm.client.data.properties.vod;

import com.google.gwt.editor.client.Editor;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.LabelProvider;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.Image;
import ru.elrinex.middleware.model.vod.VodContentCategory;

public interface VodContentCategoryProperties extends ImprovedPropertyAccess<VodContentCategory, Integer> {
    ValueProvider<VodContentCategory, String> name();

    /**
     * Gives the Image object itself, not a URL string.
     */
    ValueProvider<VodContentCategory, Image> logo();

    ValueProvider<VodContentCategory, Integer> position();

    @Editor.Path("name")
    LabelProvider<VodContentCategory> nameLabel();
}
