/*
 * Data access for VodContentItemType entities by Integer id, through inherited methods only.
 */
package ru.elrinex.middleware.repository.vod;

import ru.elrinex.middleware.model.vod.VodContentItemType;
import ru.elrinex.middleware.repository.BaseRepository;

public interface VodContentItemTypeRepository extends BaseRepository<VodContentItemType, Integer> {
}
