/*
 * Binds a tariff's name, owning provider, tag and three flags (public, shown on the website,
 * enabled), and labels tariffs in combo boxes by name.
 */
package ru.elrinex.middleware.adm.client.data.properties;

import com.google.gwt.editor.client.Editor;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.LabelProvider;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.Tarif;
import ru.elrinex.middleware.model.TarifTag;

/**
 * Property access for tariffs keyed by Integer ids.
 */
public interface TarifProperties extends ImprovedPropertyAccess<Tarif, Integer> {
    ValueProvider<Tarif, String> name();

    ValueProvider<Tarif, Provider> provider();

    /**
     * The path is tag, and it yields a TarifTag object whose name label is declared in
     * TarifTagProperties.
     */
    ValueProvider<Tarif, TarifTag> tag();

    ValueProvider<Tarif, Boolean> publicTarif();

    ValueProvider<Tarif, Boolean> showOnWww();

    ValueProvider<Tarif, Boolean> enabled();

    @Editor.Path("name")
    LabelProvider<Tarif> nameLabel();
}
