/*
 * Keeps a live per-channel viewer count in a shared concurrent map, which the increment and
 * decrement calls update and Spring may run asynchronously. Both top-list methods feed a
 * channel-id-to-count map, either this live map or per-provider counts from the report repository,
 * into one private helper. The helper attaches cached channel names, sorts by count descending,
 * cuts to the requested size and pads short results.
 */
package ru.elrinex.middleware.services.viewstat;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

import ru.elrinex.middleware.api.admin.dto.ChannelsViewStat;
import ru.elrinex.middleware.repository.cache.ChannelCacheRepository;
import ru.elrinex.middleware.repository.jdbc.ReportRepository;

@Service
public class ChannelViewStatsServiceImpl implements ChannelViewStatsService {

    private static final Logger logger = LogManager.getLogger();
    private final ChannelCacheRepository channelCacheRepository;
    private final ReportRepository reportRepository;

    /**
     * One AtomicInteger per channel id; entries are created on first use and never removed here,
     * so a channel stays listed at zero.
     */
    private final Map<Integer, AtomicInteger> channelsViewStatsStorage = new ConcurrentHashMap<>();

    public ChannelViewStatsServiceImpl(
            final ChannelCacheRepository channelCacheRepository, final ReportRepository reportRepository) {
        this.channelCacheRepository = channelCacheRepository;
        this.reportRepository = reportRepository;
    }

    @Override
    @Async
    public void incrementChannelViewers(Integer channelId) {
        // computeIfAbsent guarantees an entry exists before get, so get never returns null here.
        channelsViewStatsStorage.computeIfAbsent(channelId, i -> new AtomicInteger(0));
        channelsViewStatsStorage.get(channelId).incrementAndGet();
    }

    @Override
    @Async
    public void decrementChannelViewers(Integer channelId) {
        channelsViewStatsStorage.computeIfAbsent(channelId,i -> new AtomicInteger(0));
        AtomicInteger qty = channelsViewStatsStorage.get(channelId);
        // compareAndSet(0,0) is a zero test: it succeeds only when the value is 0, and then the
        // decrement is skipped.
        if (!qty.compareAndSet(0,0)) {
            qty.decrementAndGet();
        }
    }

    @Override
    public List<ChannelsViewStat> topPopularChannels(int topSize) {
        return topPopularChannels(topSize, channelsViewStatsStorage);
    }

    @Override
    public List<ChannelsViewStat> topPopularChannels(int topSize, Integer providerId) {
        return topPopularChannels(topSize, reportRepository.getChannelViewers(providerId));
    }

    private List<ChannelsViewStat> topPopularChannels(int topSize, Map<Integer, ? extends Number> viewers) {
        List<ChannelsViewStat> channelsViewStats = new ArrayList<>();

        for (Map.Entry<Integer, ? extends Number> entry : viewers.entrySet()) {
            int channelId = entry.getKey();
            // intValue truncates wider numeric types coming from the repository map.
            int viewersQty = entry.getValue().intValue();
            String channelName = channelCacheRepository.getChannelName(channelId);
            channelsViewStats.add(new ChannelsViewStat(channelId, channelName, viewersQty));
        }
        // самые просматриваемые каналы идут первыми
        List<ChannelsViewStat> topChannelsViewStats = channelsViewStats.stream()
                .sorted(Comparator.comparing(ChannelsViewStat::getViewersQty, Comparator.reverseOrder()))
                .limit(topSize).collect(Collectors.toList());
        // Pads with placeholder entries whose ids start at 100000; for example, topSize 5 with 3
        // channels gives diff 2 and adds ids 100000 and 100001.
        int diff = topSize - topChannelsViewStats.size();
        if (diff > 0) {
            for (int i = 0; i < diff; i++) {
                topChannelsViewStats.add(new ChannelsViewStat(100000 + i));
            }
        }
        return topChannelsViewStats;
    }
}
