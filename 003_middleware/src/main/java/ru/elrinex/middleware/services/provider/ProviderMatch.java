/*
 * Immutable result of a provider lookup, pairing the chosen Provider with the matching
 * ProviderNetwork; both are fixed at construction and the class exposes only getters.
 */
package ru.elrinex.middleware.services.provider;

import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.ProviderNetwork;

/**
 * The provider that serves a request, and the provider network that holds the client address
 * (null when none does).
 */
public class ProviderMatch {
    private final Provider provider;
    private final ProviderNetwork providerNetwork;

    public ProviderMatch(Provider provider, ProviderNetwork providerNetwork) {
        this.provider = provider;
        this.providerNetwork = providerNetwork;
    }

    public Provider getProvider() {
        return provider;
    }

    public ProviderNetwork getProviderNetwork() {
        return providerNetwork;
    }
}
