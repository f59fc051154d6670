/*
 * Binds a provider's name and enabled flag, and labels providers in combo boxes by providerName,
 * the same path the name column uses.
 */
package ru.elrinex.middleware.adm.client.data.properties;

import com.google.gwt.editor.client.Editor;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.LabelProvider;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.Provider;

/**
 * Property access for providers keyed by Integer ids.
 */
public interface ProviderProperties extends ImprovedPropertyAccess<Provider, Integer> {
    ValueProvider<Provider, String> providerName();

    ValueProvider<Provider, Boolean> enabled();

    /**
     * The path is needed because providerNameLabel names no property.
     */
    @Editor.Path("providerName")
    LabelProvider<Provider> providerNameLabel();
}
