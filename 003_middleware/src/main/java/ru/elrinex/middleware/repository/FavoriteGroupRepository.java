/*
 * Data access for FavoriteGroup entities by Integer id, through inherited methods only.
 */
package ru.elrinex.middleware.repository;

import ru.elrinex.middleware.model.FavoriteGroup;

public interface FavoriteGroupRepository extends BaseRepository<FavoriteGroup, Integer> {
}
