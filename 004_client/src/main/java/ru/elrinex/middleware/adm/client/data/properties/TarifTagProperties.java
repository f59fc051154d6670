/*
 * Binds a tariff tag's name, provider, main and enabled flags and Integer position, and labels
 * tags in combo boxes by the name path.
 */
package ru.elrinex.middleware.adm.client.data.properties;

import com.google.gwt.editor.client.Editor;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.LabelProvider;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.TarifTag;

/**
 * Property access for tariff tag rows keyed by Integer ids.
 */
public interface TarifTagProperties extends ImprovedPropertyAccess<TarifTag, Integer> {
    ValueProvider<TarifTag, String> name();
    ValueProvider<TarifTag, Provider> provider();
    /**
     * Main and enabled are boxed Booleans, so cells may receive null.
     */
    ValueProvider<TarifTag, Boolean> main();
    ValueProvider<TarifTag, Boolean> enabled();
    ValueProvider<TarifTag, Integer> position();

    /**
     * Label of a tariff tag in combo boxes: its name.
     */
    @Editor.Path("name")
    LabelProvider<TarifTag> nameLabel();
}
