/*
 * Binds a color scheme's name and three colors, all plain Strings, and labels schemes in combo
 * boxes by name.
 */
package ru.elrinex.middleware.adm.client.data.properties.provisioning;

import com.google.gwt.editor.client.Editor;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.LabelProvider;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.provisioning.ColorScheme;

public interface ColorSchemeProperties extends ImprovedPropertyAccess<ColorScheme, Integer> {
    ValueProvider<ColorScheme, String> name();

    /**
     * The colors are Strings, and no format is checked here.
     */
    ValueProvider<ColorScheme, String> mainColor();

    ValueProvider<ColorScheme, String> backgroundColor();

    ValueProvider<ColorScheme, String> secondColor();

    @Editor.Path("name")
    LabelProvider<ColorScheme> nameLabel();
}
