/*
 * Provides cached media data for a channel. getChannelMediaCachedData builds a cache key from the
 * channel id, the CHANNEL content type, the media id and its media server id, then returns a newly
 * constructed ChannelMediaCachedData.
 */
package ru.elrinex.middleware.repository.cache;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.dto.cached.ChannelMediaCachedData;
import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.media.Media;
import ru.elrinex.middleware.util.DigitalContentType;
import ru.elrinex.middleware.util.cache.EntityCacheKeyGenerator;
import ru.elrinex.middleware.util.cache.EntityCacheManager;
import ru.elrinex.middleware.util.cache.EntityCacheStorage;

@Component
public class MediaCacheRepository {

    private static final Logger logger = LogManager.getLogger();

    private final EntityCacheKeyGenerator entityCacheKeyGenerator;
    private final EntityCacheManager entityCacheManager;
    private final EntityCacheStorage entityCacheStorage;

    public MediaCacheRepository(EntityCacheKeyGenerator entityCacheKeyGenerator,
                                EntityCacheStorage entityCacheStorage,
                                EntityCacheManager entityCacheManager) {
        this.entityCacheKeyGenerator = entityCacheKeyGenerator;
        this.entityCacheManager = entityCacheManager;
        this.entityCacheStorage = entityCacheStorage;
    }

    public ChannelMediaCachedData getChannelMediaCachedData(Channel channel, Media media) {
        // channel, media and media.getMediaServer() must all be non-null, since a getter is called
        // on each before the key is built.
        entityCacheKeyGenerator.generateChannelMediaDataKey(channel.getId(), DigitalContentType.CHANNEL, media.getId(), media.getMediaServer().getId());
        return new ChannelMediaCachedData();
    }

}
