/*
 * Removes EPG data whose stop time lies before a cutoff date. The scheduled removeOutdated reads
 * the cutoff from ConfigurationService.getEpgImportDepthDate and clears source events first, then
 * channel EPG events, with the same date. Each remove method counts the matching rows, deletes
 * them only when the count is positive, and returns that count. removeOutdatedEpgEvents applies
 * the same pattern to a single channel. removeOutdatedEpgSourceChannel deletes a source channel
 * only when it has neither channels nor source events left.
 */
package ru.elrinex.middleware.services.cleanup;

import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.model.EpgSourceChannel;
import ru.elrinex.middleware.repository.EpgEventRepository;
import ru.elrinex.middleware.repository.EpgSourceChannelRepository;
import ru.elrinex.middleware.repository.EpgSourceEventRepository;

@Service
@Transactional
public class EpgCleanupService {
    private static final Logger logger = LogManager.getLogger();

    private final EpgEventRepository epgEventRepository;
    private final EpgSourceChannelRepository epgSourceChannelRepository;
    private final EpgSourceEventRepository epgSourceEventRepository;
    private final ConfigurationService configurationService;

    public EpgCleanupService(EpgEventRepository epgEventRepository, EpgSourceChannelRepository epgSourceChannelRepository, EpgSourceEventRepository epgSourceEventRepository,
                             ConfigurationService configurationService) {
        this.epgEventRepository = epgEventRepository;
        this.epgSourceChannelRepository = epgSourceChannelRepository;
        this.epgSourceEventRepository = epgSourceEventRepository;
        this.configurationService = configurationService;
    }

    /**
     * Periodic cleanup: source and channel EPG events that ended before the EPG import depth.
     */
    @Scheduled(cron = "${scheduler.cleanup.cron}")
    public void removeOutdated() {
        // The cutoff is read once per run, so both deletions in that run use the same date.
        Date earlyDate = configurationService.getEpgImportDepthDate();
        removeOutdatedEpgSourceEvents(earlyDate);
        removeOldOutdatedEpgEvents(earlyDate);
    }

    public long removeOutdatedEpgSourceEvents(Date earlyDate) {
        // The count is taken before the delete, and the returned value is this count rather than a
        // result of the delete. Rows that change between the two calls are therefore not reflected
        // in the returned number.
        long epgSourceEventsSize = epgSourceEventRepository.countByStopBefore(earlyDate);
        if (epgSourceEventsSize > 0) {
            logger.debug("Deleting {} outdated EPG source events before {}", epgSourceEventsSize, earlyDate);
            epgSourceEventRepository.deleteAllByStopBefore(earlyDate);
            logger.debug("Deleted {} outdated EPG source events before {}", epgSourceEventsSize, earlyDate);
        }
        return epgSourceEventsSize;
    }

    // Удаление источника канала EPG, если у него нет ни каналов, ни событий
    @Async
    public void removeOutdatedEpgSourceChannel(Integer epgSourceChannelId) {
        // A null lookup result skips deletion. Otherwise the row is removed only while both of its
        // collections, channels and source events, are empty; one remaining channel or event keeps
        // it.
        EpgSourceChannel epgSourceChannel = epgSourceChannelRepository.findOne(epgSourceChannelId);
        if (epgSourceChannel != null && epgSourceChannel.getChannels().isEmpty() && epgSourceChannel.getEpgSourceEvents().isEmpty()) {
            epgSourceChannelRepository.delete(epgSourceChannelId);
        }
    }

    /**
     * Applies the same count-then-delete steps to channel EPG events across all channels, and
     * returns 0 without deleting when no event stopped before earlyDate.
     */
    public long removeOldOutdatedEpgEvents(Date earlyDate) {
        long epgEventsSize = epgEventRepository.countByStopBefore(earlyDate);
        if (epgEventsSize > 0) {
            logger.debug("Deleting {} outdated EPG events before {}.", epgEventsSize, earlyDate);
            epgEventRepository.deleteAllByStopBefore(earlyDate);
            logger.debug("Deleted {} outdated EPG events before {}.", epgEventsSize, earlyDate);
        }
        return epgEventsSize;
    }

    /**
     * Both the count and the delete are limited to events of one channel id; for example, 3 events
     * of channel 7 ending before earlyDate are deleted and 3 is returned.
     */
    public long removeOutdatedEpgEvents(Date earlyDate, Integer channelId) {
        long epgEventsSize = epgEventRepository.countByStopBeforeAndChannel_Id(earlyDate, channelId);
        if (epgEventsSize > 0) {
            logger.debug("Deleting {} outdated EPG events before {} for channel {}.", epgEventsSize, earlyDate, channelId);
            epgEventRepository.deleteAllByStopBeforeAndChannel_Id(earlyDate, channelId);
            logger.debug("Deleted {} outdated EPG events before {} for channel {}.", epgEventsSize, earlyDate, channelId);
        }
        return epgEventsSize;
    }
}
