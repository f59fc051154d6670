/*
 * Keeps a live viewer count per channel id, adjusted asynchronously as viewers join and leave, and
 * builds a ranked list of the busiest channels with names from the channel cache. Counters are
 * created on first increment or decrement and never removed, so idle channels stay in the ranking
 * with zero.
 */
package ru.elrinex.middleware.services;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

import ru.elrinex.middleware.api.admin.dto.ChannelsViewStat;
import ru.elrinex.middleware.repository.cache.ChannelCacheRepository;

@Service
public class ChannelViewStatsServiceImpl implements ChannelViewStatsService {

    private static final Logger logger = LoggerFactory.getLogger(ChannelViewStatsServiceImpl.class);

    private final ChannelCacheRepository channelCacheRepository;

    /**
     * ConcurrentHashMap with AtomicInteger values lets concurrent async updates and the ranking
     * read proceed without locks.
     */
    private final Map<Integer, AtomicInteger> channelsViewStatsStorage = new ConcurrentHashMap<>();

    public ChannelViewStatsServiceImpl(ChannelCacheRepository channelCacheRepository) {
        this.channelCacheRepository = channelCacheRepository;
    }

    @Override
    @Async
    public void incrementChannelViewers(Integer channelId) {
        // computeIfAbsent guarantees a counter exists, so the following get never returns null.
        channelsViewStatsStorage.computeIfAbsent(channelId, i -> new AtomicInteger(0));
        channelsViewStatsStorage.get(channelId).incrementAndGet();
    }

    @Override
    @Async
    public void decrementChannelViewers(Integer channelId) {
        channelsViewStatsStorage.computeIfAbsent(channelId, i -> new AtomicInteger(0));
        final AtomicInteger qty = channelsViewStatsStorage.get(channelId);
        // the counter is never decremented below zero
        if (!qty.compareAndSet(0, 0)) {
            // Reached only when the counter read as non-zero, so a counter at 3 drops to 2.
            qty.decrementAndGet();
        }
    }

    @Override
    public List<ChannelsViewStat> topPopularChannels(int topSize) {
        final List<ChannelsViewStat> channelsViewStats = new ArrayList<>();
        final List<Map.Entry<Integer, Integer>> snapshot = new ArrayList<>();
        // Copies each count once so sorting works on fixed values while counters keep changing.
        channelsViewStatsStorage.forEach((id, qty) -> snapshot.add(new AbstractMap.SimpleEntry<>(id, qty.get())));
        // Descending by count, e.g. counts {5→2, 7→9, 9→4} order as channels 7, 9, 5.
        snapshot.sort((a, b) -> Integer.compare(b.getValue(), a.getValue()));
        for (Map.Entry<Integer, Integer> entry: snapshot) {
            // Stops after topSize entries; a zero or negative topSize adds none.
            if(topSize <= channelsViewStats.size()) {
                break;
            }
            final int channelId = entry.getKey();
            final int viewersQty = entry.getValue();
            final String channelName = channelCacheRepository.getChannelName(channelId);
            channelsViewStats.add(new ChannelsViewStat(channelId, channelName, viewersQty));
        }
        // pad the result with placeholder entries up to topSize
        int diff = topSize - channelsViewStats.size();
        // With topSize 5 and two real channels, three placeholders built from 100000, 100001 and
        // 100002 are appended.
        if(diff > 0) {
            for(int i = 0; i < diff; i++) {
                channelsViewStats.add(new ChannelsViewStat(100000 + i));
            }
        }
        return channelsViewStats;
    }
}
