/*
 * Collects per-channel completion events from EPG source imports. Once a source has no active
 * import tasks, it merges that source's imported events into the main EPG of every linked channel
 * on a background executor. handleEpgSourceChannelImportCompletedEvent records events in
 * lastEvents. handleEpgSourceImportCompletedEvent takes a snapshot of the source's entries, clears
 * them and hands the snapshot to refreshEpg. refreshEpg then calls refreshEpgFromSource per source
 * channel, which compares new and stored events by count and summed business hash and replaces
 * them only when they differ. Progress events, a force-break flag held in EpgProcessManager and
 * thread interruption all shape the merge loop, and any change bumps the EPG version.
 */
package ru.elrinex.middleware.epg;

import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.event.TransactionalEventListener;

import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.event.device.NotifyDevicesOnline;
import ru.elrinex.middleware.event.epg.EpgChanged;
import ru.elrinex.middleware.event.epg.EpgSourceChannelImportCompletedEvent;
import ru.elrinex.middleware.event.epg.EpgSourceImportCompletedEvent;
import ru.elrinex.middleware.event.epg.MergeProgressValueEvent;
import ru.elrinex.middleware.event.epg.ProgressValueEvent;
import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.EpgEvent;
import ru.elrinex.middleware.model.EpgSource;
import ru.elrinex.middleware.model.EpgSourceChannel;
import ru.elrinex.middleware.model.EpgSourceEvent;
import ru.elrinex.middleware.model.Image;
import ru.elrinex.middleware.repository.ChannelRepository;
import ru.elrinex.middleware.repository.EpgEventRepository;
import ru.elrinex.middleware.repository.EpgSourceChannelRepository;
import ru.elrinex.middleware.repository.EpgSourceEventRepository;
import ru.elrinex.middleware.repository.EpgSourceRepository;
import ru.elrinex.middleware.services.cleanup.ImageCleanupService;
import ru.elrinex.middleware.services.media.MediaFacade;
import ru.elrinex.middleware.util.DateProvider;
import ru.elrinex.middleware.util.EpgMergeDepthMode;
import ru.elrinex.middleware.util.cache.EntityCacheManager;

/**
 * Класс для управления импортом телепрограммы.
 */
@Service
public class EpgManager {
    private static final Logger logger = LogManager.getLogger();

    /**
     * Outer key is the EPG source id, inner key the source channel id, value the latest completion
     * event for that channel. A newer event for the same channel overwrites the older one, so each
     * channel is merged at most once per source run. Both levels are concurrent maps because
     * events can arrive from different threads.
     */
    private final Map<Integer, Map<Integer, EpgSourceChannelImportCompletedEvent>> lastEvents = new ConcurrentHashMap<>();

    private final ApplicationEventPublisher eventPublisher;
    private final BeanFactory beanFactory;
    private final DateProvider dateProvider;
    private final EpgValidator epgValidator;
    private final EntityCacheManager entityCacheManager;
    private final ConfigurationService configurationService;
    private final ImageCleanupService imageCleanupService;
    private final EpgImportService epgImportService;
    private final EpgMapperService epgMapperService;
    private final ChannelRepository channelRepository;
    private final EpgEventRepository epgEventRepository;
    private final EpgSourceChannelRepository epgSourceChannelRepository;
    private final EpgSourceEventRepository epgSourceEventRepository;
    private final EpgSourceRepository epgSourceRepository;
    private final MediaFacade mediaFacade;
    private final EpgProcessManager epgProcessManager;
    private final EpgImageProcessor epgImageProcessor;

    private Future<?> runningTask;

    @Autowired
    public EpgManager(BeanFactory beanFactory,
                      ImageCleanupService imageCleanupService,
                      EpgImportService epgImportService,
                      ConfigurationService configurationService,
                      ApplicationEventPublisher eventPublisher,
                      ChannelRepository channelRepository,
                      DateProvider dateProvider,
                      EpgValidator epgValidator,
                      EpgSourceRepository epgSourceRepository,
                      EpgSourceChannelRepository epgSourceChannelRepository,
                      EpgSourceEventRepository epgSourceEventRepository,
                      EpgEventRepository epgEventRepository,
                      EpgMapperService epgMapperService,
                      EpgProcessManager epgProcessManager,
                      EntityCacheManager entityCacheManager,
                      MediaFacade mediaFacade,
                      EpgImageProcessor epgImageProcessor) {
        this.beanFactory = beanFactory;
        this.imageCleanupService = imageCleanupService;
        this.epgImportService = epgImportService;
        this.configurationService = configurationService;
        this.eventPublisher = eventPublisher;
        this.channelRepository = channelRepository;
        this.epgValidator = epgValidator;
        this.epgSourceRepository = epgSourceRepository;
        this.epgSourceChannelRepository = epgSourceChannelRepository;
        this.epgSourceEventRepository = epgSourceEventRepository;
        this.epgEventRepository = epgEventRepository;
        this.epgMapperService = epgMapperService;
        this.entityCacheManager = entityCacheManager;
        this.epgProcessManager = epgProcessManager;
        this.dateProvider = dateProvider;
        this.mediaFacade = mediaFacade;
        this.epgImageProcessor = epgImageProcessor;
    }

    private EpgManager getSelfBean() {
        return beanFactory.getBean(EpgManager.class);
    }

    /**
     * Synchronized so concurrent completion events are recorded one at a time. Events whose source
     * is not an EpgSource are ignored.
     */
    @EventListener(EpgSourceChannelImportCompletedEvent.class)
    public synchronized void handleEpgSourceChannelImportCompletedEvent(EpgSourceChannelImportCompletedEvent event) {
        // If event's source (EpgSource instance) has completed its epg import process
        // then store that info inside map where keys are
        // epg source ids + epg source channel ids + that received event
        if (event.getSource() instanceof EpgSource) {
            EpgSource epgSource = (EpgSource) event.getSource();
            Integer epgSourceChannelId = event.getEpgSourceChannelId();
            logger.debug("Received EPG import completed event EPG source channel {} in {} from {} to {}.",
                    epgSourceChannelId, epgSource, event.getStartDate(), event.getEndDate());
            // Recorded events are drained by handleEpgSourceImportCompletedEvent. Clearing the
            // force-break flag here keeps a break requested during an earlier merge from aborting
            // the merge that this import will trigger.
            putEvent(epgSource.getId(), epgSourceChannelId, event);
            // reset force break state for further processing
            epgProcessManager.setForceBreak(epgSource.getId(), false);
        }
    }

    /**
     * As a transactional listener it runs after the publishing transaction commits, so imported
     * source events are visible in the database before the merge reads them.
     */
    @TransactionalEventListener(EpgSourceImportCompletedEvent.class)
    public void handleEpgSourceImportCompletedEvent(EpgSourceImportCompletedEvent event) {
        // When no import tasks of the EpgSource are active any more,
        // that source is considered completely imported.
        int sourceId = event.getEpgSourceId();
        // If other import tasks for this source are still running, nothing is merged yet. The last
        // task to finish triggers the merge with all channels collected so far.
        boolean hasActiveTasks = epgImportService.hasActiveTasks(sourceId);
        if (hasActiveTasks) {
            logger.debug("There are still active tasks for epgSource with id = {}.", sourceId);
        } else {
            logger.debug("No more active import tasks for epgSource with id = {}, total channels changed: {}", sourceId, countUpdatedSourceChannelsByEpgSource(sourceId));
            // Copies the entries into a plain map before removing them from lastEvents, so the
            // asynchronous merge works on a fixed snapshot. Events arriving for the next run of
            // the same source start a fresh entry. With no recorded events the snapshot is empty,
            // and refreshEpg skips the merge loop but still validates and refreshes the cache.
            Map<Integer, EpgSourceChannelImportCompletedEvent> updatedSourceChannels = new HashMap<>();
            updatedSourceChannels.putAll(lastEvents.getOrDefault(sourceId, new HashMap<>()));
            // Make sure we will not store not relevant data for future calculation of changed channels updated by events.
            lastEvents.remove(sourceId);
            // Make sure that previous copy task has been killed prior new run.
            if (runningTask != null && !runningTask.isDone()) {
                logger.warn("Stopping running task from previous import for epgSource with id = {}. Try to increase time between EPG import periods", sourceId);
                runningTask.cancel(true);
                logger.debug("Task was stopped for epgSource with id = {}.", sourceId);
            }
            // Execute after all EPG source channels were imported and thus ready to refresh EPG for their channels
            getSelfBean().refreshEpg(sourceId, updatedSourceChannels);
        }
    }

    /**
     * Runs on the epgImportTaskExecutor pool. It returns true only when at least one linked
     * channel had its EPG replaced and the loop was not interrupted. The caller must pass a map it
     * owns, because a force break clears it.
     */
    @Async("epgImportTaskExecutor")
    public Boolean refreshEpg(Integer sourceId, Map<Integer, EpgSourceChannelImportCompletedEvent> updatedSourceChannels) {
        boolean hasChanges = false;
        // An unknown source id ends the merge with no validation, cache refresh or progress
        // events.
        Optional<EpgSource> epgSource = epgSourceRepository.findById(sourceId);
        if (!epgSource.isPresent()) {
            logger.error("EPG source with id {} not found.", sourceId);
            return hasChanges;
        }
        EpgSource foundEpgSource = epgSource.get();
        Integer epgSourceId = foundEpgSource.getId();
        logger.info("Start merging new EPG import changes with main EPG for EPG source {}, total source channels changed: {}.",
                foundEpgSource, updatedSourceChannels.size());

        // Each channel's merge start date is computed from this mode, while the stop date comes
        // from the channel's completion event.
        EpgMergeDepthMode epgMergeDepthMode = foundEpgSource.getEpgMergeDepthMode();
        if (epgMergeDepthMode == null) {
            // if epg merge depth mode is not set then use the default mode
            epgMergeDepthMode = EpgMergeDepthMode.FROM_CHANNEL_ARCHIVE_DEPTH;
        }
        // If there are sourceChannels in the list, refresh their relevant channels
        Set<Integer> epgSourceChannels = updatedSourceChannels.keySet();
        // Progress is split evenly across source channels and truncated to int when published. For
        // example, with 4 channels each step is 25.0, so the values sent are 0, 25, 50, 75 and
        // 100.
        if (!epgSourceChannels.isEmpty()) {
            // Единица процесс бара телепрограммы
            float singleProgressBarInterval = 100.0f / epgSourceChannels.size();
            // Текущее значение прогресса
            float currentProgressValue = 0.0f;
            eventPublisher.publishEvent(new MergeProgressValueEvent(foundEpgSource, epgSourceId, (int) currentProgressValue));
            for (Integer sourceChannelId : epgSourceChannels) {
                // Checked before each source channel. On a break, the stored and snapshot entries
                // are cleared, the flag is reset and progress is forced to 100. Execution then
                // falls through to validation and cache refresh, and the version is still bumped
                // if channels merged before the break changed.
                if (epgProcessManager.isForceBreak(epgSourceId)) {
                    // If a force break was requested, then terminate loop execution immediately
                    lastEvents.remove(epgSourceId);
                    updatedSourceChannels.clear();
                    epgProcessManager.setForceBreak(epgSourceId, false);
                    eventPublisher.publishEvent(new ProgressValueEvent(foundEpgSource, epgSourceId, 100));
                    break;
                }
                EpgSourceChannelImportCompletedEvent event = updatedSourceChannels.get(sourceChannelId);
                // The OR keeps hasChanges true once any source channel reports a change. The
                // event's end date is the stop date of the merged range.
                hasChanges |= refreshEpgFromSource(sourceChannelId, event.getEndDate(), epgMergeDepthMode);
                currentProgressValue += singleProgressBarInterval;
                eventPublisher.publishEvent(new MergeProgressValueEvent(foundEpgSource, epgSourceId, (int) currentProgressValue));
                // Thread.interrupted also clears the interrupt flag. Returning here skips
                // validation, cache refresh and the version increment, even if some channels were
                // already replaced.
                if (Thread.interrupted()) {
                    eventPublisher.publishEvent(new ProgressValueEvent(foundEpgSource, epgSourceId, 100));
                    return false;
                }
            }
        }
        // After EPG import: checking import result
        logger.info("After EPG import: checking import result for {}.", epgSource);
        // Validation and cache refresh run whether or not any channel changed.
        epgValidator.validate(foundEpgSource);
        entityCacheManager.refreshCacheByEpgSource(foundEpgSource);
        if (hasChanges) {
            // Increment EPG version, ONLY if changes occurred from the previous refresh
            configurationService.incrementEpgVersion();
            eventPublisher.publishEvent(new EpgChanged(this));
            eventPublisher.publishEvent(new NotifyDevicesOnline(foundEpgSource));
            logger.info("Merge for EPG source {} finished. EPG version was changed to {}.", foundEpgSource,
                    configurationService.getEpgVersion());
        } else {
            logger.info("Merge for EPG source {} completed. No EPG changes detected. Keep old EPG version as {}.",
                    foundEpgSource, configurationService.getEpgVersion());
        }
        return hasChanges;
    }

    /**
     * Принудительно переимпортировать EPG для канала.
     *
     * @param channel канал
     */
    @Async("epgImportTaskExecutor")
    public void importEPGForChannel(Channel channel) {
        // Reloads the EPG of one channel by re-running its whole source. The channel needs a
        // source channel that has a source, or nothing happens. The completion event is published
        // before the source import starts. This puts the channel's source channel into lastEvents,
        // so it is merged when the source's import finishes.
        logger.info("Preparing to reload EPG for {}.", channel);
        EpgSourceChannel epgSourceChannel = channel.getEpgSourceChannel();
        if (epgSourceChannel != null && epgSourceChannel.getSource() != null) {
            EpgSource epgSource = epgSourceChannel.getSource();
            EpgMergeDepthMode epgMergeDepthMode = epgSource.getEpgMergeDepthMode();
            if (epgMergeDepthMode == null) {
                // With no mode set on the source, the start date is the start of yesterday.
                epgMergeDepthMode = EpgMergeDepthMode.FROM_TODAY;
            }
            Date dateMin = null;
            switch (epgMergeDepthMode) {
                case FROM_TODAY:
                    dateMin = dateProvider.getStartOfDayYesterday();
                    break;
                case FROM_CHANNEL_ARCHIVE_DEPTH:
                    dateMin = mediaFacade.getEarlyDateForChannel(channel);
                    break;
                case FROM_DEFAULT_EPG_DEPTH:
                    dateMin = configurationService.getChannelEpgDefaultDepthDate();
                    break;
                default:
                    // Do nothing
                    break;
            }
            // Upper bound of the merged range: the start of today shifted by the configured
            // default depth in days. For example, a depth of 7 gives midnight seven days ahead. It
            // becomes the stop date that refreshEpg passes to refreshEpgFromSource.
            Date dateMax = dateProvider.getStartOfDayNowWithInterval(configurationService.getChannelEpgDefaultDepth(),
                    ChronoUnit.DAYS);
            eventPublisher.publishEvent(new EpgSourceChannelImportCompletedEvent(epgSource, epgSourceChannel.getId(),
                                                                                 dateMin, dateMax));
            epgImportService.runEpgSource(epgSource);
        }
    }

    /**
     * Обновить телепрограмму по одному источнику EPG в рамках импорта телепрограммы.
     *
     * @param sourceChannelId   EPG source channel
     * @param stopDate          дата окончания обработки телепрограммы
     * @param epgMergeDepthMode режим слияния
     * @return true если изменения в телепрограмме имели место
     */
    private Boolean refreshEpgFromSource(Integer sourceChannelId, Date stopDate, EpgMergeDepthMode epgMergeDepthMode) {
        // Merges one source channel into every channel linked to it, each with its own start date.
        // It returns false when the source channel is missing or the thread is interrupted. An
        // interruption discards any change already made to earlier channels in this call.
        boolean hasTotalChanges = false;
        Optional<EpgSourceChannel> sourceChannel = epgSourceChannelRepository.findById(sourceChannelId);
        if (!sourceChannel.isPresent()) {
            logger.error("EPG source channel with id {} not found.", sourceChannelId);
            return hasTotalChanges;
        }
        EpgSourceChannel foundEpgSourceChannel = sourceChannel.get();
        List<Channel> channels = channelRepository.findAllByEpgSourceChannel(foundEpgSourceChannel);
        for (Channel channel : channels) {
            boolean hasChangesForChannel = false;
            Date resultMergeStartDate = null;
            // The start date depends on the channel under FROM_CHANNEL_ARCHIVE_DEPTH, so it is
            // computed inside the loop. The other modes give the same date for every channel.
            switch (epgMergeDepthMode) {
                case FROM_TODAY:
                    resultMergeStartDate = dateProvider.getStartOfDayYesterday();
                    break;
                case FROM_CHANNEL_ARCHIVE_DEPTH:
                    resultMergeStartDate = mediaFacade.getEarlyDateForChannel(channel);
                    break;
                case FROM_DEFAULT_EPG_DEPTH:
                    resultMergeStartDate = configurationService.getChannelEpgDefaultDepthDate();
                    break;
                default:
                    // Do nothing
                    break;
            }
            logger.debug("Updating EPG for {} from {} to {}", channel, resultMergeStartDate, stopDate);
            // Получение телепрограммы по EPG source channel
            List<EpgSourceEvent> sourceChannelEpg = epgSourceEventRepository.findForChannelBetweenDates(foundEpgSourceChannel,
                    resultMergeStartDate, stopDate);
            // Every source event is mapped into a new entity bound to this channel. Several
            // channels sharing one source channel therefore each get their own copies.
            List<EpgEvent> newEpgForChannel = new ArrayList<>();
            // Business hashes are summed in int arithmetic, so overflow wraps around and the total
            // does not depend on event order.
            int newEpgBusinessHashCode = 0;
            for (EpgSourceEvent epgSourceEvent : sourceChannelEpg) {
                EpgEvent epgEvent = epgMapperService.mapFromEpgSource(epgSourceEvent, foundEpgSourceChannel);
                epgEvent.setChannel(channel);
                newEpgForChannel.add(epgEvent);
                newEpgBusinessHashCode += epgEvent.businessHashCode();
                // Checked per mapped event, so a cancelled task stops during long listings instead
                // of only between channels.
                if (Thread.interrupted()) {
                    return false;
                }
            }
            // Получение текущей телепрограммы канала по диапазону дат
            List<EpgEvent> existingEpgForChannel = epgEventRepository.findForChannelBetweenDates(channel,
                    resultMergeStartDate, stopDate);

            // сравнение текущей и новой телепрограммы по размеру
            int newEpgForChannelSize = newEpgForChannel.size();
            int existingEpgForChannelSize = existingEpgForChannel.size();
            // A size difference decides the change on its own. The stored events' hash is summed
            // only when the counts match.
            if (newEpgForChannelSize != existingEpgForChannelSize) {
                hasChangesForChannel = true;
                logger.debug("Changes detected (size new/old:{}/{}) for {} from {} to {}",
                        newEpgForChannelSize, existingEpgForChannelSize, channel, resultMergeStartDate, stopDate);
            }

            // сравнение текущей и новой телепрограммы по бизнес-хешу
            // (это позволит выявить изменение данной телепрограммы даже если ее размер не поменялся)
            if (!hasChangesForChannel) {
                int existingEpgBusinessHashCode = 0;
                for (EpgEvent epgEvent : existingEpgForChannel) {
                    existingEpgBusinessHashCode += epgEvent.businessHashCode();
                    if (Thread.interrupted()) {
                        return false;
                    }
                }
                // Catches edits that keep the number of events the same. For example, a changed
                // title on one of 20 events alters the sum even though both lists still hold 20.
                if (newEpgBusinessHashCode != existingEpgBusinessHashCode) {
                    hasChangesForChannel = true;
                    logger.debug("Changes detected (hash) for {} from {} to {}", channel, resultMergeStartDate, stopDate);
                }
            }

            // Получение скринов
            if (hasChangesForChannel) {
                // If there are changes detected inside EPG for new_epg vs old_epg for particular channel,
                // perform replacement old EPG with new EPG:
                List<Integer> existingEpgImages = existingEpgForChannel.stream()
                        .filter(epgEvent -> epgEvent.getScreenshot() != null)
                        .map(EpgEvent::getScreenshot).map(Image::getId)
                        .collect(Collectors.toList());

                // Screenshot ids are taken from the old events before replacement. The old images
                // are deleted only after the new events are saved and their images uploaded.
                logger.info("EPG changes detected for {} at {}.", channel, dateProvider.getNow());
                // Called through another bean, so its @Transactional boundary applies. The delete
                // and insert commit together, separately from the image steps that follow.
                epgMapperService.replaceEpgForChannel(channel,
                        resultMergeStartDate,
                        stopDate,
                        existingEpgForChannel,
                        newEpgForChannel);
                logger.info("Import of {} has been completed. EPG has been changed.", channel);

                logger.info("Uploading new images for {}.", channel);
                // The new entities carry the source screenshot URLs set by mapFromEpgSource.
                epgImageProcessor.uploadImages(newEpgForChannel);

                logger.info("Removing old images from {}.", channel);
                imageCleanupService.deleteImages(existingEpgImages);
            } else {
                logger.info("No changes detected in EPG for {} at {}", channel, dateProvider.getNow());
            }

            // Accumulates per-channel results so one changed channel marks the whole source
            // channel as changed.
            hasTotalChanges |= hasChangesForChannel;

            // A final check after each channel lets cancellation take effect between channels as
            // well as inside the loops above.
            if (Thread.interrupted()) {
                return false;
            }
        }
        return hasTotalChanges;
    }

    /**
     * Удобно потом проверять все ли epg source channels, принадлежащие к одному и тому же epg source,
     * выполнили импорт телепрограммы или еще нет.
     *
     * @param epgSourceId        epg source id
     * @param epgSourceChannelId epg source channel id
     * @param event              successfully EpgSourceChannelImportCompletedEvent in the past
     */
    private void putEvent(Integer epgSourceId, Integer epgSourceChannelId, EpgSourceChannelImportCompletedEvent event) {
        // computeIfAbsent creates the inner map atomically, so two first events for one source
        // cannot overwrite each other's map.
        Map<Integer, EpgSourceChannelImportCompletedEvent> updatedSourceChannels = lastEvents.computeIfAbsent(epgSourceId, i -> new ConcurrentHashMap<>());
        updatedSourceChannels.put(epgSourceChannelId, event);
    }

    private Integer countUpdatedSourceChannelsByEpgSource(Integer epgSourceId) {
        // Used only in a log message. It returns 0 when the source has no recorded events.
        return lastEvents.getOrDefault(epgSourceId, new HashMap<>()).size();
    }
}
