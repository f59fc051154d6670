/*
 * Data access for Tarif entities by Integer id, through inherited methods only.
 */
package ru.elrinex.middleware.repository;

import ru.elrinex.middleware.model.Tarif;

public interface TarifRepository extends BaseRepository<Tarif, Integer> {
}
