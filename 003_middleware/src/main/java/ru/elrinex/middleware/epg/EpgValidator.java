/*
 * Checks an EPG import by comparing event counts per channel. For every channel bound to the given
 * source, it compares the events stored for the channel against the events the source supplied,
 * within a window that runs from the start of yesterday to the configured default depth ahead.
 * Channels whose counts differ are failures. Both validate overloads share that loop and turn the
 * failures into an EpgValidationResult that holds the failed channels' source-channel ids.
 */
package ru.elrinex.middleware.epg;

import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.EpgSource;
import ru.elrinex.middleware.model.EpgSourceChannel;
import ru.elrinex.middleware.repository.ChannelRepository;
import ru.elrinex.middleware.repository.EpgEventRepository;
import ru.elrinex.middleware.repository.EpgSourceEventRepository;
import ru.elrinex.middleware.util.DateProvider;

@Component
public class EpgValidator {

    private static final Logger logger = LogManager.getLogger();

    private final DateProvider dateProvider;
    private final ChannelRepository channelRepository;
    private final EpgEventRepository epgEventRepository;
    private final EpgSourceEventRepository epgSourceEventRepository;
    private final ConfigurationService configurationService;

    @Autowired
    public EpgValidator(
        DateProvider dateProvider,
        ChannelRepository channelRepository,
        EpgEventRepository epgEventRepository,
        EpgSourceEventRepository epgSourceEventRepository,
        ConfigurationService configurationService) {
        this.dateProvider = dateProvider;
        this.channelRepository = channelRepository;
        this.epgEventRepository = epgEventRepository;
        this.epgSourceEventRepository = epgSourceEventRepository;
        this.configurationService = configurationService;
    }

    /**
     * Checks only the channels linked to this one source channel, against that channel's source.
     */
    EpgValidationResult validate(EpgSourceChannel epgSourceChannel) {
        logger.info("Validate EPG source channel import result for {}.", epgSourceChannel);
        List<Channel> channels = channelRepository.findAllByEpgSourceChannel(epgSourceChannel);
        List<Channel> failedChannels = validateEpgForChannels(channels, epgSourceChannel.getSource());
        return getEpgValidationResult(channels, failedChannels);
    }

    EpgValidationResult validate(EpgSource epgSource) {
        // Loads every channel. Those not bound to epgSource are skipped in validateEpgForChannel,
        // so only that source's channels can fail.
        List<Channel> channels = channelRepository.findAll();
        List<Channel> failedChannels = validateEpgForChannels(channels, epgSource);
        return getEpgValidationResult(channels, failedChannels);
    }

    private EpgValidationResult getEpgValidationResult(List<Channel> channels, List<Channel> failedChannels) {
        // The result is valid when no channel failed. An empty channel list gives an empty failure
        // list, so it passes as well.
        boolean isEpgValid = channels.isEmpty() || failedChannels.isEmpty();
        if (isEpgValid) {
            return new EpgValidationResult(true);
        } else {
            // Collecting into a set keeps one id when several failed channels share a source
            // channel.
            Set<Integer> epgSourceChannelIds = failedChannels.stream()
                .filter(channel -> channel.getEpgSourceChannel() != null)
                .map(channel -> channel.getEpgSourceChannel().getId()).collect(Collectors.toSet());
            return new EpgValidationResult(false, epgSourceChannelIds);
        }
    }

    private List<Channel> validateEpgForChannels(List<Channel> channels, EpgSource epgSource) {
        // Both bounds are computed once per run, so every channel is measured against the same
        // window.
        Date yesterday = dateProvider.getStartOfDayYesterday();
        // The upper bound is the configured default depth in days, counted from the start of
        // today. A depth of 7 gives a window reaching to the start of the day seven days ahead.
        Date epgMaxDate = dateProvider.getStartOfDayNowWithInterval(
            configurationService.getChannelEpgDefaultDepth(), ChronoUnit.DAYS);

        List<Channel> failedChannels = channels.stream()
            .filter(channel -> validateEpgForChannel(channel, epgSource, yesterday, epgMaxDate) != null)
            .collect(Collectors.toList());
        logger.info("Validate EPG import result for EPG source {} completed. {} channels detected as uncompleted",
            epgSource, failedChannels.size());
        return failedChannels;
    }

    /**
     * Returns the channel when it fails and null otherwise, so the caller can filter on it.
     * epgSource must not be null. Sources are compared by id, as they come from different sessions.
     */
    private Channel validateEpgForChannel(Channel channel, EpgSource epgSource, Date yesterday, Date epgMaxDate) {
        EpgSourceChannel epgSourceChannel = channel.getEpgSourceChannel();
        if (epgSourceChannel != null && epgSource.getId().equals(epgSourceChannel.getSource().getId())) {
            // Both counts use the same window and the same start-after/stop-before rule, so any
            // difference means events were lost or added during the import. For example, 48 source
            // events against 47 stored ones fails the channel.
            long epgSize = epgEventRepository.countByChannelAndStartAfterAndStopBefore(channel, yesterday, epgMaxDate);
            long epgSourceSize = epgSourceEventRepository.countByEpgSourceChannelAndStartAfterAndStopBefore(epgSourceChannel, yesterday, epgMaxDate);
            if (epgSize != epgSourceSize) {
                logger.warn("EPG for {} between {} and {}: source size {}, actual size {}",
                    channel, yesterday, epgMaxDate, epgSourceSize, epgSize);
                return channel;
            }
        }
        return null;
    }

}
