/*
 * Builds main EPG entities from imported source events and replaces a channel's stored events.
 * mapFromEpgSource produces unsaved entities without a channel. replaceEpgForChannel deletes the
 * given old entities, saves the new ones in one transaction, and then publishes a deleted event
 * for each old entity and a changed event for each new one.
 */
package ru.elrinex.middleware.epg;

import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.List;

import javax.transaction.Transactional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Service;

import ru.elrinex.middleware.event.epg.EpgEventChanged;
import ru.elrinex.middleware.event.epg.EpgEventDeleted;
import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.EpgEvent;
import ru.elrinex.middleware.model.EpgSourceChannel;
import ru.elrinex.middleware.model.EpgSourceEvent;
import ru.elrinex.middleware.repository.EpgEventRepository;
import ru.elrinex.middleware.util.DateProvider;
import ru.elrinex.middleware.util.cache.EntityInMemoryCacheStorage;

/*
В данном сервис мы будем мапить события на основе данных из разных источников
 */
@Service
public class EpgMapperService {
    private static final Logger logger = LogManager.getLogger();

    private final EntityInMemoryCacheStorage entityInMemoryCacheStorage;
    private final EpgEventRepository epgEventRepository;
    private final DateProvider dateProvider;
    private final ApplicationEventPublisher eventPublisher;

    @Autowired
    public EpgMapperService(EntityInMemoryCacheStorage entityInMemoryCacheStorage,
                            EpgEventRepository epgEventRepository, DateProvider dateProvider,
                            ApplicationEventPublisher eventPublisher) {
        this.dateProvider = dateProvider;
        this.eventPublisher = eventPublisher;
        this.entityInMemoryCacheStorage = entityInMemoryCacheStorage;
        this.epgEventRepository = epgEventRepository;
    }

    /**
     * The returned entity has no channel or id, and the caller assigns the channel. Start and stop
     * are shifted by the offset in minutes. For example, an offset of 180 turns 10:00–11:00 into
     * 13:00–14:00, and a negative offset shifts them earlier.
     */
    EpgEvent mapFromEpgSource(EpgSourceEvent epgSourceEvent, EpgSourceChannel sourceChannel) {
        EpgEvent epgEvent = new EpgEvent();
        Date start = epgSourceEvent.getStart();
        Date stop = epgSourceEvent.getStop();
        String title = epgSourceEvent.getTitle();
        String description = epgSourceEvent.getDescription();
        Integer offset = sourceChannel.getOffsetMins();
        // The channel's own offset takes precedence, and the source's offset is read only when the
        // channel has none. A value of 0 on the channel therefore disables the shift even if the
        // source has an offset.
        if (offset == null) {
            offset = sourceChannel.getSource().getOffsetMins();
        }
        if (offset != null && offset != 0) {
            start = dateProvider.getDatetimeWithInterval(start, offset, ChronoUnit.MINUTES);
            stop = dateProvider.getDatetimeWithInterval(stop, offset, ChronoUnit.MINUTES);
        }
        epgEvent.setStart(start);
        epgEvent.setStop(stop);
        // A missing title becomes an empty string, while a missing description stays null.
        epgEvent.setTitle(title == null ? "" : title);
        epgEvent.setDescription(description);
        // The age group comes from the in-memory cache, keyed by the source event's rating.
        epgEvent.setAgeGroup(entityInMemoryCacheStorage.getAgeGroupByRating(epgSourceEvent.getRating()));
        epgEvent.setScreenShotUrl(epgSourceEvent.getScreenshotUrl()); // Send url to uploader
        return epgEvent;
    }

    /**
     * Deletion and insertion share one transaction, so if saveAll throws a runtime exception the
     * deletion is rolled back too. The search index hears of both once it commits.
     */
    @Transactional
    public void replaceEpgForChannel(Channel channel,
                                     Date startDate,
                                     Date stopDate,
                                     List<EpgEvent> existingEpgEvents,
                                     List<EpgEvent> newEpgEvents) {
        int newEpgEventsSize = newEpgEvents.size();
        int existingEpgEventsSize = existingEpgEvents.size();
        // epg deletion
        logger.debug("Deleting old events for {} from {} to {}", channel, startDate, stopDate);
        // Deletes exactly the entities passed in, not a date query. The dates serve only the log
        // line, so the caller must supply the events it read for that range.
        epgEventRepository.deleteAll(existingEpgEvents);
        logger.debug("Deleted {} old events for {} ", existingEpgEventsSize, channel);
        // new epg insertion
        logger.debug("Saving {} events for {}", newEpgEventsSize, channel);
        epgEventRepository.saveAll(newEpgEvents);
        logger.debug("Saved {} events for {}", newEpgEventsSize, channel);
        // Events are published after both repository calls and inside the transaction: all
        // deletions first, then one change per new event.
        existingEpgEvents.forEach(epgEvent -> eventPublisher.publishEvent(new EpgEventDeleted(epgEvent)));
        newEpgEvents.forEach(epgEvent -> eventPublisher.publishEvent(new EpgEventChanged(epgEvent)));
    }
}
