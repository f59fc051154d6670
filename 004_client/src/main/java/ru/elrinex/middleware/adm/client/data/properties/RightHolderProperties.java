/*
 * Binds a rights holder's name and comment for grids and editors, and labels holders in combo
 * boxes by rightholderName.
 */
package ru.elrinex.middleware.adm.client.data.properties;

import com.google.gwt.editor.client.Editor;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.LabelProvider;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.RightHolder;

public interface RightHolderProperties extends ImprovedPropertyAccess<RightHolder, Integer> {
    ValueProvider<RightHolder, String> rightholderName();

    ValueProvider<RightHolder, String> rightholderComment();

    /**
     * Without this path, the generator would look for a property named rightholderNameLabel.
     */
    @Editor.Path("rightholderName")
    LabelProvider<RightHolder> rightholderNameLabel();
}
