/*
 * Spring Data repository for CasType, adding no methods of its own.
 */
package ru.elrinex.middleware.repository;

import ru.elrinex.middleware.model.CasType;

public interface CasTypeRepository extends BaseRepository<CasType, Integer> {
}
