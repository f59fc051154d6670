/*
 * Data access for Image entities.
 */
package ru.elrinex.middleware.repository;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

import ru.elrinex.middleware.model.Image;

public interface ImageRepository extends BaseRepository<Image, Integer> {

    /**
     * Returns image ids only, not entities; the size bound is inclusive.
     */
    @Query("SELECT i.id FROM Image i WHERE i.size >= ?1")
    List<Integer> findBySizeGreaterThanEqual(int size);
}
