/*
 * Data access for MediaStreamType entities by Integer id, through inherited methods only.
 */
package ru.elrinex.middleware.repository.media;

import ru.elrinex.middleware.model.media.MediaStreamType;
import ru.elrinex.middleware.repository.BaseRepository;

public interface MediaStreamTypeRepository extends BaseRepository<MediaStreamType, Integer> {
}
