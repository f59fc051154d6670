/*
 * Binds a CAS type's internal name and its caption. Combos label each type by caption, while the
 * name path stays available to columns and editors.
 */
package ru.elrinex.middleware.adm.client.data.properties;

import com.google.gwt.editor.client.Editor;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.LabelProvider;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.CasType;

/**
 * Property access for CAS types keyed by Integer ids.
 */
public interface CasTypeProperties extends ImprovedPropertyAccess<CasType, Integer> {
    ValueProvider<CasType, String> name();

    ValueProvider<CasType, String> caption();

    /**
     * Label of a CAS type in combo boxes: its caption.
     */
    @Editor.Path("caption")
    LabelProvider<CasType> captionLabel();
}
