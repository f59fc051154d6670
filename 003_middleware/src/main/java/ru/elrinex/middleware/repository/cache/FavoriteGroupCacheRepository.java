/*
 * Builds the favorite groups for a list of channels from per-channel cache entries. For each
 * channel it reads that channel's groups from EntityCacheStorage, asking EntityCacheManager to
 * refresh that one channel on a miss. It then merges the groups into one entry per group id,
 * holding the ids of the given channels that belong to it. The result is sorted by group position.
 */
package ru.elrinex.middleware.repository.cache;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

import ru.elrinex.middleware.dto.cached.ChannelCachedDto;
import ru.elrinex.middleware.dto.cached.FavoriteGroupCachedDto;
import ru.elrinex.middleware.util.cache.EntityCacheKeyGenerator;
import ru.elrinex.middleware.util.cache.EntityCacheManager;
import ru.elrinex.middleware.util.cache.EntityCacheStorage;

/**
 * Favorite groups of a channel list, each holding only the ids of the listed channels in it.
 */
@Component
public class FavoriteGroupCacheRepository {

    private final EntityCacheStorage entityCacheStorage;
    private final EntityCacheKeyGenerator entityCacheKeyGenerator;
    private final EntityCacheManager entityCacheManager;

    public FavoriteGroupCacheRepository(EntityCacheStorage entityCacheStorage, EntityCacheKeyGenerator entityCacheKeyGenerator,
                                        EntityCacheManager entityCacheManager) {
        this.entityCacheStorage = entityCacheStorage;
        this.entityCacheKeyGenerator = entityCacheKeyGenerator;
        this.entityCacheManager = entityCacheManager;
    }

    public List<FavoriteGroupCachedDto> findForChannels(List<ChannelCachedDto> channels) {
        // LinkedHashMap keeps first-seen order, so groups with equal positions stay in that order
        // after the stable List.sort below.
        Map<Integer, FavoriteGroupCachedDto> groups = new LinkedHashMap<>();
        for (ChannelCachedDto channel : channels) {
            String channelKey = entityCacheKeyGenerator.generateChannelKey(channel.getId());
            List<FavoriteGroupCachedDto> channelGroups = entityCacheStorage.getFavoriteGroups(channelKey);
            // Null means the channel's groups are not cached yet. Refreshing only this channel
            // fills the entry before it is read a second time.
            if (channelGroups == null) {
                entityCacheManager.refreshFavoriteGroupsCache(List.of(channel.getId()));
                channelGroups = entityCacheStorage.getFavoriteGroups(channelKey);
            }
            for (FavoriteGroupCachedDto group : channelGroups) {
                // A new DTO is built per group id rather than reusing the cached one, so adding
                // channel ids leaves the cached objects alone. Name and position come from the
                // first channel that lists the group. Example: channels 5 and 7 both in group 2
                // give one group 2 with channelIds [5, 7].
                groups.computeIfAbsent(group.getId(), id -> new FavoriteGroupCachedDto(id, group.getName(), group.getPosition()))
                        .getChannelIds().add(channel.getId());
            }
        }
        List<FavoriteGroupCachedDto> result = new ArrayList<>(groups.values());
        // Ascending position. The channel ids inside each group keep the input channel order.
        result.sort(Comparator.comparingInt(FavoriteGroupCachedDto::getPosition));
        return result;
    }
}
