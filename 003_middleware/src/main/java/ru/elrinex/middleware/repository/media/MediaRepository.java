/*
 * Data access for Media entities, with a lookup through the owning channel.
 */
package ru.elrinex.middleware.repository.media;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

import ru.elrinex.middleware.model.media.Media;
import ru.elrinex.middleware.repository.BaseRepository;

public interface MediaRepository extends BaseRepository<Media, Integer> {

    /**
     * Selects the media of one channel through Channel.mediaList. An unknown channel id gives an
     * empty list.
     */
    @Query("SELECT m FROM Channel c JOIN c.mediaList m WHERE c.id = ?1")
    List<Media> findAllByChannelId(Integer channelId);
}
