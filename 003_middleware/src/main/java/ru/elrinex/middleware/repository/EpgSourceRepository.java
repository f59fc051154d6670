/*
 * Data access for EpgSource entities. markSourceAsOk writes the database's current_timestamp into
 * last_import_ok with a native update. It reads the row id from the passed entity through a SpEL
 * expression and leaves the entity object itself unchanged.
 */
package ru.elrinex.middleware.repository;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

import ru.elrinex.middleware.model.EpgSource;

public interface EpgSourceRepository extends BaseRepository<EpgSource, Integer> {

    /**
     * Records the time of the source's last successful import (column last_import_ok).
     */
    @Modifying
    @Transactional
    @Query(nativeQuery = true, value = "UPDATE epg_source SET last_import_ok = current_timestamp WHERE id = :#{#source.id}")
    void markSourceAsOk(EpgSource source);
}
