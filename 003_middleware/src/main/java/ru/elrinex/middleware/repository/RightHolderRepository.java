/*
 * Data access for RightHolder entities by Integer id, through inherited methods only.
 */
package ru.elrinex.middleware.repository;

import ru.elrinex.middleware.model.RightHolder;

public interface RightHolderRepository extends BaseRepository<RightHolder, Integer> {
}
