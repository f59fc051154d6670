/*
 * Looks up provider networks by exact network value or by provider, or lists all of them ordered
 * by network descending.
 */
package ru.elrinex.middleware.repository;

import java.util.List;

import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.ProviderNetwork;

public interface ProviderNetworkRepository extends BaseRepository<ProviderNetwork, Integer> {
    List<ProviderNetwork> findAllByOrderByNetworkDesc();

    ProviderNetwork findByNetwork(String subnet);

    /**
     * When a provider has several networks, only the first match is returned.
     */
    ProviderNetwork findFirstByProvider(Provider provider);
}
