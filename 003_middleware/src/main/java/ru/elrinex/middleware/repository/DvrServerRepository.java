/*
 * Data access for DvrServer entities by Integer id, through inherited methods only.
 */
package ru.elrinex.middleware.repository;

import ru.elrinex.middleware.model.dvrserver.DvrServer;

public interface DvrServerRepository extends BaseRepository<DvrServer, Integer> {
}
