/*
 * Data access for ProviderDomain entities by Integer id, through inherited methods only.
 */
package ru.elrinex.middleware.repository;

import ru.elrinex.middleware.model.ProviderDomain;

public interface ProviderDomainRepository extends BaseRepository<ProviderDomain, Integer> {
}
