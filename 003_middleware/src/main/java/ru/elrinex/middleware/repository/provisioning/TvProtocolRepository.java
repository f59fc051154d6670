/*
 * Data access for TvProtocol entities by Integer id, through inherited methods only.
 */
package ru.elrinex.middleware.repository.provisioning;

import ru.elrinex.middleware.model.provisioning.TvProtocol;
import ru.elrinex.middleware.repository.BaseRepository;

public interface TvProtocolRepository extends BaseRepository<TvProtocol, Integer> {
}
