/*
 * Runs one import of one EPG source. The source's protocol fetches the feed, and the result is
 * merged into stored source channels and source events. setEpgSource must be called first, because
 * it picks the protocol that doImport uses. For a processed feed, saveResult adds new channels,
 * deletes dropped unmapped ones, and replaces a channel's events in the feed's time range only
 * when their count or summed business hash differs. For an unchanged feed, channels that fail
 * validation get completion events. Progress events go 1, then 2 to 99 across channels, then 100,
 * and interruption checks let cancellation stop the merge early.
 */
package ru.elrinex.middleware.epg;

import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.epg.protocol.EpgSourceProtocol;
import ru.elrinex.middleware.epg.protocol.EpgSourceProtocolFactory;
import ru.elrinex.middleware.epg.protocol.EpgSourceProtocolResult;
import ru.elrinex.middleware.event.epg.EpgSourceChannelImportCompletedEvent;
import ru.elrinex.middleware.event.epg.ImportProgressValueEvent;
import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.EpgSource;
import ru.elrinex.middleware.model.EpgSourceChannel;
import ru.elrinex.middleware.model.EpgSourceEvent;
import ru.elrinex.middleware.repository.ChannelRepository;
import ru.elrinex.middleware.repository.EpgSourceChannelRepository;
import ru.elrinex.middleware.repository.EpgSourceEventRepository;
import ru.elrinex.middleware.repository.EpgSourceRepository;
import ru.elrinex.middleware.util.DateProvider;

/**
 * Prototype scope: each getBean call builds a new instance, so the per-run fields below are not
 * shared between imports.
 */
@Component
@Scope("prototype")
public class EpgImportTask {
    private final static Logger logger = LogManager.getLogger();

    private final EpgSourceProtocolFactory epgSourceProtocolFactory;
    private final EpgSourceChannelRepository epgSourceChannelRepository;
    private final EpgSourceEventRepository epgSourceEventRepository;
    private final EpgSourceRepository epgSourceRepository;
    private final ChannelRepository channelRepository;
    private final ApplicationEventPublisher eventPublisher;
    private final EpgValidator epgValidator;
    private final DateProvider dateProvider;
    private final ConfigurationService configurationService;

    private EpgSource epgSource;
    private EpgSourceProtocol protocol;
    /**
     * Set on the caller's thread and read on the executor thread.
     */
    private AtomicBoolean forceImport = new AtomicBoolean();

    /**
     * The span of progress values spread across the feed's channels; doImport publishes 1 before
     * it and 100 after it.
     */
    private Integer START_IMPORT_PERCENT = 2;
    private Integer END_IMPORT_PERCENT = 99;

    @Autowired
    public EpgImportTask(EpgSourceProtocolFactory epgSourceProtocolFactory,
                         EpgSourceChannelRepository epgSourceChannelRepository,
                         EpgSourceEventRepository epgSourceEventRepository,
                         EpgSourceRepository epgSourceRepository,
                         ChannelRepository channelRepository,
                         ApplicationEventPublisher eventPublisher,
                         EpgValidator epgValidator,
                         DateProvider dateProvider,
                         ConfigurationService configurationService) {
        this.epgSourceProtocolFactory = epgSourceProtocolFactory;
        this.epgSourceChannelRepository = epgSourceChannelRepository;
        this.epgSourceEventRepository = epgSourceEventRepository;
        this.epgSourceRepository = epgSourceRepository;
        this.channelRepository = channelRepository;
        this.eventPublisher = eventPublisher;
        this.epgValidator = epgValidator;
        this.dateProvider = dateProvider;
        this.configurationService = configurationService;
    }

    public EpgSource getEpgSource() {
        return epgSource;
    }

    /**
     * Must run before doImport. If the factory has no protocol for the source type, this throws,
     * but the source field is already assigned.
     */
    public void setEpgSource(EpgSource epgSource) {
        this.epgSource = epgSource;
        protocol = epgSourceProtocolFactory.getProtocol(epgSource);
        if (protocol == null) {
            throw new IllegalArgumentException("Protocol \"" + epgSource.getEpgSourceType() + "\" not found");
        }
    }

    public void setForceImport(boolean forceImport) {
        this.forceImport.set(forceImport);
    }

    public void doImport() {
        logger.info("Start EPG import " + epgSource.toString());

        eventPublisher.publishEvent(new ImportProgressValueEvent(epgSource, epgSource.getId(), 1));

        try {
            // An InterruptedException from the protocol is wrapped in a RuntimeException, which
            // runTask catches and logs.
            final EpgSourceProtocolResult protocolResult = protocol.process(epgSource, forceImport.get());
            // A result type not listed here skips both branches, and the source is still marked
            // OK.
            switch (protocolResult.getType()) {
                case SOURCE_FILE_PROCESSED:
                    logger.info("EPG Import ok, start merging for {}", epgSource);
                    saveResult(protocolResult);
                    break;
                case SOURCE_FILE_UNCHANGED:
                    // Validate epg and force import if invalid detected
                    final EpgValidationResult epgValidationResult = epgValidator.validate(epgSource);
                    if (epgValidationResult.isValid()) {
                        logger.info("EPG Import not needed for {}", epgSource);
                    } else {
                        // The forced range runs from the configured default depth date to a date
                        // built from the configured depth in days.
                        final Date dateMin = configurationService.getChannelEpgDefaultDepthDate();
                        final Date dateMax = dateProvider.getStartOfDayNowWithInterval(
                                configurationService.getChannelEpgDefaultDepth(),
                                ChronoUnit.DAYS);

                        epgValidationResult.getEpgSourceChannelIds().forEach(epgSourceChannelId -> {
                            logger.warn("EPG import will be forced for EPG source channel {}", epgSourceChannelId);
                            eventPublisher.publishEvent(new EpgSourceChannelImportCompletedEvent(
                                    epgSource, epgSourceChannelId, dateMin, dateMax));
                        });
                    }
                    break;
            }
            // Also reached when saveResult returned early on interruption, so an interrupted merge
            // still marks the source OK and reports 100.
            epgSourceRepository.markSourceAsOk(epgSource);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        eventPublisher.publishEvent(new ImportProgressValueEvent(epgSource, epgSource.getId(), 100));
        logger.info("Successfully finished EPG import {}", epgSource);
    }

    /**
     * Works in two phases, channels first and then events per channel, and returns without
     * finishing if the thread is interrupted.
     */
    private void saveResult(EpgSourceProtocolResult protocolResult) {
        // Load existing epgSourceChannels in separate map
        final Map<String, EpgSourceChannel> existingChannels = new HashMap<>();
        // Keyed by the source's own channel id; if the repository returns two rows with one id,
        // the later row wins.
        for(final EpgSourceChannel channel : epgSourceChannelRepository.findBySource(epgSource)) {
            existingChannels.put(channel.getSourceChannelId(), channel);
        }
        // create map of epgSourceChannels to be removed
        final Map<String, EpgSourceChannel> epgSourceChannelsToDelete = new HashMap<>();
        // Starts as every stored channel, and each id seen in the feed is removed from it. For
        // example, stored A, B, C and feed B, C, D save D and leave only A to delete.
        epgSourceChannelsToDelete.putAll(existingChannels);
        // Add channels from response
        protocolResult.getEpgSourceChannels().forEach((key, epgSourceChannel) -> {
            final String sourceChannelId = epgSourceChannel.getSourceChannelId();
            if (existingChannels.get(sourceChannelId) == null) {
                logger.debug("New channel: {}", epgSourceChannel);
                epgSourceChannelRepository.save(epgSourceChannel);
                existingChannels.put(sourceChannelId, epgSourceChannel);
            }
            epgSourceChannelsToDelete.remove(sourceChannelId);
        });
        // Delete channels, which are not used any channel
        logger.info("Deleting epg source channels unused.");
        for(String channelId: epgSourceChannelsToDelete.keySet()) {
            final EpgSourceChannel epgSourceChannel = epgSourceChannelsToDelete.get(channelId);
            // A channel still mapped by any Channel is kept, along with its events, and only a
            // warning is logged.
            final List<Channel> channels = channelRepository.findAllByEpgSourceChannel(epgSourceChannel);
            if (channels.isEmpty()) {
                logger.debug("Delete channel: {}", epgSourceChannel);
                // Events are deleted before their source channel, since events hold a reference to
                // it.
                epgSourceEventRepository.deleteForSourceChannel(epgSourceChannel);
                epgSourceChannelRepository.deleteById(epgSourceChannel.getId());
            } else {
                logger.warn("{} has been mapped for {}, but not found in {}", epgSourceChannel, channels, epgSource);
            }
            // Thread.interrupted() clears the flag, so the cancellation is consumed here and
            // events are left unmerged.
            if (Thread.interrupted()) {
                return;
            }
        }

        final Map<String, List<EpgSourceEvent>> epg = protocolResult.getEpgSourceEvents();
        Integer totalModifiedEvents = 0;

        final Set<String> epgKeySet = epg.keySet();
        // The span 97 is split evenly. With 4 channels the step is 24.25, so the truncated values
        // are 2, 26, 50, 74 and 99. With no channels the division gives infinity, but the loop
        // never runs.
        final float singleProgressBarInterval =
                (float) (END_IMPORT_PERCENT - START_IMPORT_PERCENT) / epgKeySet.size();
        float currentProgressValue = START_IMPORT_PERCENT;
        eventPublisher.publishEvent(new ImportProgressValueEvent(epgSource, epgSource.getId(), (int) currentProgressValue));

        for (String epgSourceChannelId : epgKeySet) {
            boolean changesDetected = false;
            final List<EpgSourceEvent> newSourceEpgForChannel = epg.get(epgSourceChannelId);
            final int newSourceEpgForChannelSize = newSourceEpgForChannel.size();
            final EpgSourceChannel epgSourceChannel = existingChannels.get(epgSourceChannelId);

            // The earliest start and latest stop of the feed's events bound both the comparison
            // and the deletion; an empty list leaves them null.
            Date min = null, max = null;

            logger.debug("Start processing {} source epg events on {}", newSourceEpgForChannelSize, epgSourceChannel);

            int newSourceEpgBusinessHashCode = 0;
            for(EpgSourceEvent event: newSourceEpgForChannel) {
                if (min == null || event.getStart().getTime() < min.getTime()) {
                    min = event.getStart();
                }
                if (max == null || event.getStop().getTime() > max.getTime()) {
                    max = event.getStop();
                }
                event.setEpgSourceChannel(epgSourceChannel);
                // The sum ignores order, and int overflow wraps the same way on both sides, so
                // equal sets give equal sums.
                newSourceEpgBusinessHashCode += event.businessHashCode();
                if (Thread.interrupted()) {
                    return;
                }
            }

            // Only stored events inside the feed's range are compared, so events outside it are
            // never touched.
            final List<EpgSourceEvent> existingSourceEpgForChannel =
                    epgSourceEventRepository.findForChannelBetweenDates(epgSourceChannel, min, max);
            final int existingSourceEpgForChannelSize = existingSourceEpgForChannel.size();

            // The cheap size check comes first; the existing hashes are summed only when the sizes
            // match.
            if (newSourceEpgForChannelSize != existingSourceEpgForChannelSize) {
                changesDetected = true;
                logger.debug("Changes detected (size new/old: {}/{}) from {} to {} for {}",
                        newSourceEpgForChannelSize,
                        existingSourceEpgForChannelSize,
                        min,
                        max,
                        epgSourceChannel);
            }

            int existingSourceEpgBusinessHashCode = 0;
            if (!changesDetected) {
                for (EpgSourceEvent item : existingSourceEpgForChannel) {
                    existingSourceEpgBusinessHashCode += item.businessHashCode();
                    if (Thread.interrupted()) {
                        return;
                    }
                }
                // Equal sums are treated as no change, even though different sets could collide.
                if (newSourceEpgBusinessHashCode != existingSourceEpgBusinessHashCode) {
                    changesDetected = true;
                    logger.debug("Changes detected (hash) from {} to {} for {}",
                            min,
                            max,
                            epgSourceChannel);
                }
            }

            // Deleting and then saving replaces the stored range with the feed's events.
            if (changesDetected) {
                logger.debug("Deleting old events from {} to {} for {}", min, max, epgSourceChannel);
                epgSourceEventRepository.deleteForChannelBetweenDates(epgSourceChannel, min, max);
                logger.debug("Saving {} events for {}", newSourceEpgForChannelSize, epgSourceChannel);
                epgSourceEventRepository.saveAll(newSourceEpgForChannel);
                logger.debug("Saved {} events for {}", newSourceEpgForChannelSize, epgSourceChannel);
                // Counts events written, not events that differ.
                totalModifiedEvents += newSourceEpgForChannelSize;
                eventPublisher.publishEvent(new EpgSourceChannelImportCompletedEvent(
                        epgSource, epgSourceChannel.getId(),
                        min, max));
            } else if (forceImport.get() || !epgValidator.validate(epgSourceChannel).isValid()) {
                logger.warn("Updating EPG will be forced for {}", epgSourceChannel);
                eventPublisher.publishEvent(new EpgSourceChannelImportCompletedEvent(
                        epgSource, epgSourceChannel.getId(),
                        min, max));
            }

            // The float accumulator keeps fractional steps, and the cast truncates only the
            // published value.
            currentProgressValue += singleProgressBarInterval;
            eventPublisher.publishEvent(new ImportProgressValueEvent(epgSource, epgSource.getId(), (int) currentProgressValue));
            if (Thread.interrupted()) {
                return;
            }
        }

        // epg.size() counts every channel in the feed, including unchanged ones.
        logger.info("Total modified {} events for {} channels for {}", totalModifiedEvents, epg.size(), epgSource);
    }
}
