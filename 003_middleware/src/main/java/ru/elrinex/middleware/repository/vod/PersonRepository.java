/*
 * Data access for VOD Person entities, with a lookup by tmdbId.
 */
package ru.elrinex.middleware.repository.vod;

import ru.elrinex.middleware.model.vod.Person;
import ru.elrinex.middleware.repository.BaseRepository;

public interface PersonRepository extends BaseRepository<Person, Integer> {

    Person findByTmdbId(Integer tmdbId);
}
