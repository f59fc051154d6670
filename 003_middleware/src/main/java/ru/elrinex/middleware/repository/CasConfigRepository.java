/*
 * Spring Data repository for CasConfig, using only the inherited methods.
 */
package ru.elrinex.middleware.repository;

import ru.elrinex.middleware.model.CasConfig;

public interface CasConfigRepository extends BaseRepository<CasConfig, Integer> {
}
