/*
 * Binds a provider domain's domain string and its owning Provider for grids and editors.
 */
package ru.elrinex.middleware.adm.client.data.properties;

import com.sencha.gxt.core.client.ValueProvider;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.ProviderDomain;

/**
 * Property access for provider domain rows keyed by Integer ids.
 */
public interface ProviderDomainProperties extends ImprovedPropertyAccess<ProviderDomain, Integer> {
    ValueProvider<ProviderDomain, String> domain();
    /**
     * Gives the whole Provider object; ProviderProperties supplies its name label.
     */
    ValueProvider<ProviderDomain, Provider> provider();
}
