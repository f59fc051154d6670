/*
 * Data access for MediaServer entities by Integer id, through inherited methods only.
 */
package ru.elrinex.middleware.repository.media;

import ru.elrinex.middleware.model.media.MediaServer;
import ru.elrinex.middleware.repository.BaseRepository;

public interface MediaServerRepository extends BaseRepository<MediaServer, Integer> {
}
