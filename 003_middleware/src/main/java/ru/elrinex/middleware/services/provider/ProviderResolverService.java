/*
 * Declares provider lookup by request, the maintenance calls init and reload, and two maps from a
 * string key to Provider, one indexed by domain and one by network.
 */
package ru.elrinex.middleware.services.provider;

import java.util.Map;

import javax.servlet.ServletRequest;

import ru.elrinex.middleware.model.Provider;

/**
 * Finds the provider of a request by its server name and client address.
 */
public interface ProviderResolverService {

    void init();

    /**
     * Null when neither the domain nor any network matches.
     */
    ProviderMatch lookupProvider(ServletRequest request);

    void reload();

    Map<String, Provider> getProviderIndexByDomain();

    Map<String, Provider> getProviderIndexByNetwork();
}
