/*
 * Data access for TarifTag entities by Integer id, through inherited methods only.
 */
package ru.elrinex.middleware.repository;

import ru.elrinex.middleware.model.TarifTag;

public interface TarifTagRepository extends BaseRepository<TarifTag, Integer> {
}
