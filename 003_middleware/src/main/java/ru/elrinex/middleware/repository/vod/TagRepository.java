/*
 * Spring Data repository for Tag, with derived queries for a position-ordered listing and a
 * case-insensitive name lookup.
 */
package ru.elrinex.middleware.repository.vod;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

import ru.elrinex.middleware.model.vod.Tag;
import ru.elrinex.middleware.repository.BaseRepository;

public interface TagRepository extends BaseRepository<Tag, Integer> {

    List<Tag> findAllByOrderByPosition();

    Tag findByNameIgnoreCase(String name);

    /**
     * Returns null when no tags exist.
     */
    @Query("select max(c.position) from Tag c")
    Integer getMaxOrderPosition();

}
