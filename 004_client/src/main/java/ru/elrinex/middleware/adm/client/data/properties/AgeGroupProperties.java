/*
 * Binds an age group's numeric age and its caption. The combo label reads the same caption path,
 * so lists and combos show the same text.
 */
package ru.elrinex.middleware.adm.client.data.properties;

import com.google.gwt.editor.client.Editor;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.LabelProvider;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.AgeGroup;

/**
 * Property access for age group rows keyed by Integer ids.
 */
public interface AgeGroupProperties extends ImprovedPropertyAccess<AgeGroup, Integer> {
    /**
     * A boxed Integer, so a missing age reaches the cell as null.
     */
    ValueProvider<AgeGroup, Integer> age();
    ValueProvider<AgeGroup, String> caption();

    /**
     * Label of an age group in combo boxes: its caption.
     */
    @Editor.Path("caption")
    LabelProvider<AgeGroup> captionLabel();
}
