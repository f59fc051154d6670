/*
 * Binds a provider network's network string and its owning provider, and labels networks in combo
 * boxes with that same network path.
 */
package ru.elrinex.middleware.adm.client.data.properties;

import com.google.gwt.editor.client.Editor;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.LabelProvider;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.ProviderNetwork;

/**
 * Property access for provider network rows keyed by Integer ids.
 */
public interface ProviderNetworkProperties extends ImprovedPropertyAccess<ProviderNetwork, Integer> {
    /**
     * A plain String; no address parsing or validation happens here.
     */
    ValueProvider<ProviderNetwork, String> network();
    /**
     * Yields the Provider object rather than its name.
     */
    ValueProvider<ProviderNetwork, Provider> provider();

    /**
     * Label of a provider network in combo boxes: its network.
     */
    @Editor.Path("network")
    LabelProvider<ProviderNetwork> networkLabel();
}
