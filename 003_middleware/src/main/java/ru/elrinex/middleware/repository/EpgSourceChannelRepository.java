/*
 * Data access for EpgSourceChannel entities, with a query that lists every channel belonging to
 * one EpgSource.
 */
package ru.elrinex.middleware.repository;

import java.util.List;

import ru.elrinex.middleware.model.EpgSource;
import ru.elrinex.middleware.model.EpgSourceChannel;

public interface EpgSourceChannelRepository extends BaseRepository<EpgSourceChannel, Integer> {

    List<EpgSourceChannel> findBySource(EpgSource source);
}
