/*
 * Repository for Protocol entities keyed by Integer ids.
 */
package ru.elrinex.middleware.repository.provisioning;

import ru.elrinex.middleware.model.provisioning.Protocol;
import ru.elrinex.middleware.repository.BaseRepository;

public interface ProtocolRepository extends BaseRepository<Protocol, Integer> {
}
