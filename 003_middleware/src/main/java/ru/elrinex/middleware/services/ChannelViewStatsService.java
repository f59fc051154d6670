/*
 * Counts current viewers per channel and reports the most-watched channels, up to a requested
 * size.
 */
package ru.elrinex.middleware.services;

import java.util.List;

import ru.elrinex.middleware.api.admin.dto.ChannelsViewStat;

public interface ChannelViewStatsService {

    void incrementChannelViewers(Integer channelId);

    void decrementChannelViewers(Integer channelId);

    List<ChannelsViewStat> topPopularChannels(int topSize);

}
