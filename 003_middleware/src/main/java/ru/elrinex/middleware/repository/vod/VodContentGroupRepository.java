/*
 * Repository for VodContentGroup entities with Integer ids that can also find the group linked to
 * a given poster id.
 */
package ru.elrinex.middleware.repository.vod;

import org.springframework.cache.annotation.CacheEvict;

import ru.elrinex.middleware.model.vod.VodContentGroup;
import ru.elrinex.middleware.repository.BaseRepository;

public interface VodContentGroupRepository extends BaseRepository<VodContentGroup, Integer> {
    VodContentGroup findByPoster_Id(Integer poster_id);

    /**
     * Each save evicts from the search-dto-url cache the entry whose key is built from the saved
     * group, so cached lookups for it are rebuilt after the change.
     */
    @Override
    @CacheEvict(cacheNames="search-dto-url")
    <S extends VodContentGroup> S save(S vodContentGroup);
}
