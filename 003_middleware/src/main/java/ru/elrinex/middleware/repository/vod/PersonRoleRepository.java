/*
 * Data access for VOD PersonRole entities, with a lookup by role name.
 */
package ru.elrinex.middleware.repository.vod;

import ru.elrinex.middleware.model.vod.PersonRole;
import ru.elrinex.middleware.repository.BaseRepository;

public interface PersonRoleRepository extends BaseRepository<PersonRole, Integer> {

    PersonRole findByName(String name);
}
