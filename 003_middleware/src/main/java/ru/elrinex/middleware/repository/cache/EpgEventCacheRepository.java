/*
 * Serves EPG (programme guide) data through a per-day cache. getCachedEpg returns one channel's
 * mapped events for one date from EntityCacheStorage, loading them from the repository on a miss.
 * The short-EPG methods join the cached yesterday, today and tomorrow lists, find the event
 * running at or next after a given moment, and cut a window of events around it. Short EPG for a
 * tariffs hash is cached as one list of per-channel entries. Cache filling is serialised per key
 * through a shared map of fair single-permit semaphores.
 */
package ru.elrinex.middleware.repository.cache;

import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.stream.Collectors;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.api.tvipapi.dto.EpgEventDto;
import ru.elrinex.middleware.api.tvipapi.dto.ShortEpgDto;
import ru.elrinex.middleware.api.tvipapi.mapper.TvMapper;
import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.dto.cached.ChannelCachedDto;
import ru.elrinex.middleware.dto.cached.EpgEventCachedDto;
import ru.elrinex.middleware.model.EpgEvent;
import ru.elrinex.middleware.repository.ChannelRepository;
import ru.elrinex.middleware.repository.EpgEventRepository;
import ru.elrinex.middleware.util.DateProvider;
import ru.elrinex.middleware.util.cache.EntityCacheKeyGenerator;
import ru.elrinex.middleware.util.cache.EntityCacheStorage;

@Component
public class EpgEventCacheRepository {

    private static final Logger logger = LogManager.getLogger();

    private final ChannelRepository channelRepository;
    private final EpgEventRepository epgEventRepository;

    private final EntityCacheStorage entityCacheStorage;
    private final EntityCacheKeyGenerator entityCacheKeyGenerator;

    private final DateProvider dateProvider;
    private final TvMapper tvMapper;

    private final ConfigurationService configurationService;

    /**
     * One fair semaphore with one permit per key, created on first use. Channel ids (as strings)
     * and tariff hashes share this map, and nothing removes entries from it.
     */
    private final Map<String, Semaphore> semaphoreIndex = new ConcurrentHashMap<>();

    public EpgEventCacheRepository(ChannelRepository channelRepository,
                                   EpgEventRepository epgEventRepository,
                                   EntityCacheStorage entityCacheStorage,
                                   EntityCacheKeyGenerator entityCacheKeyGenerator,
                                   DateProvider dateProvider,
                                   TvMapper tvMapper,
                                   ConfigurationService configurationService) {
        this.channelRepository = channelRepository;
        this.epgEventRepository = epgEventRepository;
        this.entityCacheStorage = entityCacheStorage;
        this.entityCacheKeyGenerator = entityCacheKeyGenerator;
        this.dateProvider = dateProvider;
        this.tvMapper = tvMapper;
        this.configurationService = configurationService;
    }

    /**
     * The bounds given to the repository are the date shifted by zero and by one day, as computed
     * by DateProvider.
     */
    public List<EpgEvent> findForChannelDate(Integer channelId, Date date) {
        Date dayBegin = dateProvider.getDatetimeWithInterval(date, 0, ChronoUnit.DAYS);
        Date dayEnd = dateProvider.getDatetimeWithInterval(date, 1, ChronoUnit.DAYS);
        return epgEventRepository.findAllByChannelAndDate(channelId, dayBegin, dayEnd);
    }

    /**
     * Fills the per-day cache for every channel for eight days, offsets -1 through 6 from today.
     * The getEpg results are discarded because only the caching side effect is wanted. The
     * returned list is read straight from the repository between the start of yesterday and the
     * start of the day a week ahead.
     */
    public List<EpgEvent> findOneWeekEpg() {
        Date yesterday = dateProvider.getStartOfDayYesterday();
        Date nextWeek = dateProvider.getStartOfDayPlusWeek();
        List<Integer> channelIds = channelRepository.findAllChannels();

        channelIds.forEach(channelId -> {
            // attention: range [yesterday; week]
            for (int i = -1; i < 7; i++) {
                Date epgDate = dateProvider.getStartOfDayNowWithInterval(i, ChronoUnit.DAYS);
                getEpg(channelId, epgDate);
            }
        });

        return epgEventRepository.findAllByDateBetween(yesterday, nextWeek);
    }

    public List<EpgEventDto> getEpg(Integer channelId, Date date) {
        return tvMapper.mapEpgEventDtos(getCachedEpg(channelId, date));
    }

    @Async
    public void updateCachedEpg(Integer channelId, int i) {
        Date epgDate = dateProvider.getStartOfDayNowWithInterval(i, ChronoUnit.DAYS);
        String epgKey = entityCacheKeyGenerator.generateEpgKey(channelId, epgDate);
        entityCacheStorage.removeEpg(epgKey);
        getCachedEpg(channelId, epgDate);
    }

    /**
     * An empty repository result is not cached and null is returned. A day with no events is
     * therefore queried again on every call.
     */
    public List<EpgEventCachedDto> getCachedEpg(Integer channelId, Date date) {
        String epgKey = entityCacheKeyGenerator.generateEpgKey(channelId, date);
        List<EpgEventCachedDto> epgEvents = null;
        // The lock is per channel, not per date, so loads of different days of one channel run one
        // at a time.
        Semaphore semaphore = semaphoreIndex.computeIfAbsent(channelId.toString(), s -> new Semaphore(1, true));
        try {
            semaphore.acquire();
            epgEvents = entityCacheStorage.getEpg(epgKey);
            if (epgEvents == null) {
                List<EpgEvent> events = findForChannelDate(channelId, date);
                if (!events.isEmpty()) {
                    epgEvents = tvMapper.mapEpgEvents(events);
                    entityCacheStorage.putEpg(epgKey, epgEvents);
                }
            }
        } catch (InterruptedException e) {
            // If the thread is interrupted while waiting, the method logs and returns what was
            // read so far, which is null when the interrupt came during acquire.
            logger.error("Breaking the daily EPG population for {} at {}, {}.", channelId, date, e.getMessage());
            logger.error(ExceptionUtils.getStackTrace(e));
            return epgEvents;
        } finally {
            semaphore.release();
        }

        return epgEvents;
    }

    /**
     * Depths 0 and 2 pick, for each channel, the event current one minute from now plus the next
     * one. All channels' events are flattened into one list.
     */
    public List<ru.elrinex.middleware.api.xmlrpc.dto.EpgEventDto> getRpcShortEpg(List<ChannelCachedDto> channels) {
        Date date = dateProvider.getNowPlusMinute();
        List<ru.elrinex.middleware.api.xmlrpc.dto.EpgEventDto> rpcEpgEvents = new ArrayList<>();
        for (ChannelCachedDto channel : channels) {
            Integer channelId = channel.getId();
            List<EpgEventCachedDto> channelShortEpg = getShortEpgForCachedChannelEpg(channelId, 0, 2, date);
            rpcEpgEvents.addAll(tvMapper.mapRpcEpgEventDtos(channelShortEpg));
        }

        return rpcEpgEvents;
    }

    /**
     * i is a minute offset from now. With count = 2 × depth and offset = depth, the past and
     * future depths both equal depth. For example, depth 3 gives count 6 and offset 3, so past is
     * 3 and future is 6 - 3 = 3. The built list ends up in the cache, and this overload returns
     * nothing.
     */
    public void getShortEpg(String tariffsHash, List<ChannelCachedDto> channels, int i) {
        Date dateTime = dateProvider.getDatetimeNowWithInterval(i, ChronoUnit.MINUTES);
        int eventSearchDepth = getDefaultEventSearchDepth();
        getShortEpg(tariffsHash, channels, dateTime, eventSearchDepth * 2, eventSearchDepth);
    }

    public List<ShortEpgDto> getShortEpg(String tariffsHash, List<ChannelCachedDto> channels, Date date, Integer count, Integer offset) {
        String shortEpgKey = entityCacheKeyGenerator.generateShortEpgKey(tariffsHash, date);
        List<ShortEpgDto> cachedShortEpg = null;
        // Locked per tariffs hash, so concurrent requests for the same hash build the list once
        // and later ones read it from the cache.
        Semaphore semaphore = semaphoreIndex.computeIfAbsent(tariffsHash, s -> new Semaphore(1, true));
        try {
            semaphore.acquire();
            cachedShortEpg = entityCacheStorage.getShortEpg(shortEpgKey);
            if (cachedShortEpg == null) {
                List<ShortEpgDto> newShortEpg = new ArrayList<>();
                getCachedChannelIds(channels)
                        .forEach(channelId -> {
                            List<EpgEventDto> channelShortEpg = getShortEpgForChannel(channelId, date, count, offset);
                            // Channels with no events are left out. If every channel is empty,
                            // nothing is cached and null is returned.
                            if (channelShortEpg != null && !channelShortEpg.isEmpty()) {
                                newShortEpg.add(new ShortEpgDto(channelId, channelShortEpg));
                            }
                        });

                if (!newShortEpg.isEmpty()) {
                    entityCacheStorage.putShortEpg(shortEpgKey, newShortEpg);
                    cachedShortEpg = newShortEpg;
                }
            }
        } catch (InterruptedException e) {
            logger.error("Breaking the short EPG population, {}.", e.getMessage());
            logger.error(ExceptionUtils.getStackTrace(e));
            return cachedShortEpg;
        } finally {
            semaphore.release();
        }

        return cachedShortEpg;
    }

    /**
     * Past and future depths come from count and offset when count ≥ offset, and otherwise both
     * fall back to the configured default.
     */
    public List<EpgEventDto> getShortEpgForChannel(Integer channelId, Date date, Integer count, Integer offset) {
        int eventPastSearchDepth = getPastEventSearchDepth(count, offset);
        int eventFutureSearchDepth = getFutureEventSearchDepth(count, offset);
        List<EpgEventCachedDto> cachedEpgEvents = getShortEpgForCachedChannelEpg(channelId, eventPastSearchDepth, eventFutureSearchDepth, date);

        List<EpgEventDto> epgEvents = new ArrayList<>();
        epgEvents.addAll(tvMapper.mapEpgEventDtos(cachedEpgEvents));
        return epgEvents;
    }

    private List<EpgEventCachedDto> getShortEpgForCachedChannelEpg(Integer channelId, int eventPastSearchDepth, int eventFutureSearchDepth, Date date) {
        // Seconds since the epoch, compared directly with the start and end fields of the cached
        // events.
        int timestamp = (int) (date.getTime() / 1000L); // divided by 1000 to get seconds from millis

        // get from 'yesterday' to 'tomorrow' to form short epg for first and last day events
        Date dateNow = dateProvider.getStartOfDayToday();
        List<EpgEventCachedDto> yesterdayEpg = getCachedEpg(channelId, dateProvider.getStartOfDayYesterday());
        List<EpgEventCachedDto> todayEpg = getCachedEpg(channelId, dateNow);
        List<EpgEventCachedDto> tomorrowEpg = getCachedEpg(channelId, dateProvider.getStartOfDayTomorrow());

        List<EpgEventCachedDto> epg = new ArrayList<>();

        if (yesterdayEpg != null) {
            epg.addAll(yesterdayEpg);
        }
        if (todayEpg != null) {
            epg.addAll(todayEpg);
        }
        if (tomorrowEpg != null) {
            epg.addAll(tomorrowEpg);
        }

        if (epg.isEmpty()) {
            logger.debug("No epg found for channel {}, date {}, day before, day after.", channelId, dateNow);
            return epg;
        }

        int epgSize = epg.size();
        int currentEpgEventIndex = -1;
        // Takes the first event that starts at or after the timestamp, or that spans it. Because
        // && binds tighter than ||, each alternative checks for null itself. The search relies on
        // the joined list being in time order.
        for (int i = 0; i < epgSize; i++) {
            EpgEventCachedDto epgEvent = epg.get(i);
            if (epgEvent != null && timestamp <= epgEvent.start || epgEvent != null && timestamp >= epgEvent.start && timestamp <= epgEvent.end) {
                currentEpgEventIndex = i;
                break;
            }
        }

        List<EpgEventCachedDto> shortEpgForChannel = new ArrayList<>();
        if (currentEpgEventIndex < 0) {
            logger.debug("No short epg selected for channel {}, date {}.", channelId, date);
        } else {
            // The current event counts toward the future depth. For example, with index 5, past 3,
            // future 3 and size 7: lower is 2, upper is 8 and is clipped to 7, so subList(2, 7)
            // returns three earlier events, the current one and one later.
            int currentLowerLimit = currentEpgEventIndex - eventPastSearchDepth;
            int currentUpperLimit = currentEpgEventIndex + eventFutureSearchDepth;
            int lowerLimit = currentLowerLimit < 0 ? 0 : currentLowerLimit;
            // upper limit is exclusive for subList
            int upperLimit = currentUpperLimit > epgSize ? epgSize : currentUpperLimit;
            shortEpgForChannel.addAll(epg.subList(lowerLimit, upperLimit));
        }

        return shortEpgForChannel;
    }

    private int getDefaultEventSearchDepth() {
        return configurationService.getNumberOfEventsInShortEpg();
    }

    /**
     * offset becomes the past depth only when both values are non-null and count ≥ offset. For
     * example, count 5 and offset 2 give past 2, while count 1 and offset 2 keep the default.
     */
    private int getPastEventSearchDepth(Integer count, Integer offset) {
        int eventPastSearchDepth = getDefaultEventSearchDepth();
        if (count != null && offset != null && count >= offset) {
            eventPastSearchDepth = offset;
        }

        return eventPastSearchDepth;
    }

    /**
     * Under the same condition the future depth is count - offset, so count 5 and offset 2 give 3
     * events starting at the current one.
     */
    private int getFutureEventSearchDepth(Integer count, Integer offset) {
        int eventFutureSearchDepth = getDefaultEventSearchDepth();
        if (count != null && offset != null && count >= offset) {
            eventFutureSearchDepth = count - offset;
        }

        return eventFutureSearchDepth;
    }

    private List<Integer> getCachedChannelIds(List<ChannelCachedDto> channels) {
        return channels
                .stream()
                .map(ChannelCachedDto::getId)
                .collect(Collectors.toList());
    }

}
