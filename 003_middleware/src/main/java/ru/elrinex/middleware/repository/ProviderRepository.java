/*
 * Looks up providers by auth key, enabled flag or name.
 */
package ru.elrinex.middleware.repository;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

import ru.elrinex.middleware.model.Provider;

public interface ProviderRepository extends BaseRepository<Provider, Integer> {

    /**
     * Explicit JPQL with the positional parameter ?1 bound to authKey.
     */
    @Query("FROM Provider WHERE authkey = ?1")
    Provider findByAuthKey(String authKey);

    List<Provider> findAllByEnabled(boolean enabled);

    Provider findByProviderName(String name);
}
