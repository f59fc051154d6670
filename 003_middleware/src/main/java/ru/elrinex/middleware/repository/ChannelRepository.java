/*
 * Spring Data repository for Channel. It offers lookups by enabled flag, logo, EPG source channel,
 * favourites group, tag and display number.
 */
package ru.elrinex.middleware.repository;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.EpgSourceChannel;

public interface ChannelRepository extends BaseRepository<Channel, Integer> {

    List<Channel> findByEnabledIsTrue();

    /**
     * Returns null rather than zero when there are no channels, because SQL max over no rows
     * yields null.
     */
    @Query("select max(c.displayNumber) from Channel c")
    Integer getMaxDisplayNumber();

    /**
     * Matches on the id of the associated logo through property traversal.
     */
    Channel findByLogo_Id(Integer id);

    Long countByEpgSourceChannel(EpgSourceChannel epgSourceChannel);

    List<Channel> findAllByEpgSourceChannel(EpgSourceChannel epgSourceChannel);

    /**
     * Returns only channel ids, and DISTINCT removes repeats from the join.
     */
    @Query(nativeQuery = true, value = "SELECT DISTINCT c.id FROM channel c "
            + "INNER JOIN favorite_group_channel fgc ON c.id = fgc.channel_id "
            + "WHERE fgc.favorite_group_id = ?1")
    List<Integer> findByFavoritesGroup(Integer favoritesGroupId);

    /**
     * Filters on both the tag link and the enabled flag; isEnable binds to ?2.
     */
    @Query(nativeQuery = true, value = "SELECT DISTINCT c.* FROM channel c "
            + "INNER JOIN channel_tag_channel ctc ON c.id = ctc.channel_id "
            + "WHERE ctc.channel_tag_id = ?1 AND c.enabled= ?2")
    List<Channel> findByChannelTagAndEnabled(Integer channelTagId, boolean isEnable);

    List<Channel> findAllByEnabled(boolean isEnable);

    @Query(nativeQuery = true, value = "SELECT ch.id FROM channel ch")
    List<Integer> findAllChannels();

    /**
     * Returns the first channel with that display number, or null when none exists.
     */
    Channel findFirstByDisplayNumber(Integer number);
}
