/*
 * Binds a CAS config's name and its CAS type for grids and editors, and labels configs in combo
 * boxes by the same name path.
 */
package ru.elrinex.middleware.adm.client.data.properties;

import com.google.gwt.editor.client.Editor;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.LabelProvider;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.CasConfig;
import ru.elrinex.middleware.model.CasType;

/**
 * Property access for CAS config rows keyed by Integer ids.
 */
public interface CasConfigProperties extends ImprovedPropertyAccess<CasConfig, Integer> {
    ValueProvider<CasConfig, String> name();
    /**
     * Gives the whole CasType object rather than text.
     */
    ValueProvider<CasConfig, CasType> casType();

    /**
     * Label of a CAS config in combo boxes: its name.
     */
    @Editor.Path("name")
    LabelProvider<CasConfig> nameLabel();
}
