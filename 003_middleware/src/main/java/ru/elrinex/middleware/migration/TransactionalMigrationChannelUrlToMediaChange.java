/*
 * Converts each channel's stored URL and DVR server into media records, and the reverse for
 * rollback. execute loads every channel and media server. For each unmigrated channel it parses
 * the URL into a live media and, when the channel has a DVR server, parses that into a time-shift
 * media. Already known servers are reused so equal servers are shared, and all collected media are
 * inserted at once. rollback rebuilds the URL and DVR server of each channel that has media but no
 * URL, then updates those channels in one batch. Each method runs in a new transaction of its own.
 */
package ru.elrinex.middleware.migration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import ru.elrinex.middleware.migration.dao.MigrationChannel;
import ru.elrinex.middleware.migration.dao.media.MigrationMedia;
import ru.elrinex.middleware.migration.media.MediaMigrationFacade;
import ru.elrinex.middleware.migration.media.matcher.MigrationChannelDvrToMediaParser;
import ru.elrinex.middleware.migration.media.matcher.MigrationChannelUrlToMediaParser;
import ru.elrinex.middleware.migration.media.matcher.MigrationFlussonicMediaServerDvrMatcher;
import ru.elrinex.middleware.migration.media.matcher.MigrationFlussonicMediaServerLiveMatcher;
import ru.elrinex.middleware.migration.media.matcher.MigrationHttpMediaServerMatcher;
import ru.elrinex.middleware.migration.media.matcher.MigrationMulticastMediaServerMatcher;
import ru.elrinex.middleware.migration.repository.MigrationChannelJdbcRepository;
import ru.elrinex.middleware.migration.repository.MigrationMediaJdbcRepository;
import ru.elrinex.middleware.migration.repository.MigrationMediaServerJdbcRepository;

@Component
public class TransactionalMigrationChannelUrlToMediaChange {

    private static final Logger logger = LogManager.getLogger();

    private final MigrationChannelUrlToMediaParser channelUrlToMediaParser;
    private final MigrationChannelDvrToMediaParser channelDvrToMediaParser;
    private final MediaMigrationFacade mediaMigrationFacade;
    private final MigrationMediaJdbcRepository mediaJdbcRepository;
    private final MigrationMediaServerJdbcRepository mediaServerJdbcRepository;
    private final MigrationChannelJdbcRepository channelRepository;

    @Autowired
    public TransactionalMigrationChannelUrlToMediaChange(MigrationMediaJdbcRepository mediaJdbcRepository,
                                                         MigrationMediaServerJdbcRepository mediaServerJdbcRepository,
                                                         MigrationChannelJdbcRepository channelRepository) {
        // The matchers and parsers are built here, not injected. The live parser receives the
        // Flussonic live, HTTP and multicast matchers, and the DVR parser only the Flussonic DVR
        // matcher.
        var flussonicMediaServerLiveMatcher = new MigrationFlussonicMediaServerLiveMatcher();
        var httpMediaServerMatcher = new MigrationHttpMediaServerMatcher();
        var multicastMediaServerMatcher = new MigrationMulticastMediaServerMatcher();
        var flussonicMediaServerDvrMatcher = new MigrationFlussonicMediaServerDvrMatcher();
        channelUrlToMediaParser =
            new MigrationChannelUrlToMediaParser(flussonicMediaServerLiveMatcher, httpMediaServerMatcher,
                multicastMediaServerMatcher);
        channelDvrToMediaParser = new MigrationChannelDvrToMediaParser(flussonicMediaServerDvrMatcher);
        mediaMigrationFacade = new MediaMigrationFacade();

        this.mediaJdbcRepository = mediaJdbcRepository;
        this.mediaServerJdbcRepository = mediaServerJdbcRepository;
        this.channelRepository = channelRepository;
    }

    /**
     * REQUIRES_NEW suspends any caller transaction. A runtime exception anywhere in the loop or in
     * the final insert rolls back this method's writes only.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void execute() {
        // A set, so media that are equal under MigrationMedia's equals are inserted once.
        var mediaEntriesToSave = new HashSet<MigrationMedia>();
        List<MigrationChannel> channels = channelRepository.findAll();
        // This list grows inside the loop, so a server created for one channel is found and shared
        // by later channels. findAll must therefore return a modifiable list.
        var mediaServers = mediaServerJdbcRepository.findAll();

        loop:
        for (MigrationChannel channel : channels) {
            var url = channel.getUrl();
            logger.debug("Start parsing channels url: {}", url);
            var mediaList = channel.getMediaList();
            // Channels with a null or empty URL, or already linked to any media, are skipped. As a
            // result, a channel whose media were already saved is not converted a second time.
            if (StringUtils.isEmpty(url) || !mediaList.isEmpty()) {
                logger.info("{} looks like imported or tuned for media: url {}, media list {}", channel, url, mediaList);
                continue loop;
            }

            var casConfig = channel.getCasConfigId();
            var timeShiftCasConfig = channel.getTshiftCasConfigId();
            // A null result means the URL could not be turned into media. The channel is logged
            // and skipped, and the migration does not fail.
            var liveMedia = channelUrlToMediaParser.parse(url, casConfig);
            if (liveMedia == null) {
                logger.error("Cannot parse url {} with casConfig {}", url, casConfig);
                continue loop;
            }

            var liveMediaServer = liveMedia.getMediaServer();
            // When an equal server is already known, the media is pointed at that instance so
            // equal servers share one object. Otherwise the new server is added so later channels
            // can reuse it.
            var existingMediaServer = mediaServers.stream()
                .filter(it -> it.equals(liveMediaServer))
                .findFirst();
            if (existingMediaServer.isPresent()) {
                liveMedia.setMediaServer(existingMediaServer.get());
            } else {
                mediaServers.add(liveMediaServer);
            }
            liveMedia.getChannels().add(channel);
            mediaEntriesToSave.add(liveMedia);

            var dvrServer = channel.getDvrServer();
            if (dvrServer != null) {
                // A time-shift media is made only for channels with a DVR server, and a null parse
                // result simply skips it.
                var timeShiftMedia = channelDvrToMediaParser.parse(channel, timeShiftCasConfig);
                if (timeShiftMedia != null) {

                    var timeShiftMediaServer = timeShiftMedia.getMediaServer();
                    // A server matches only if it is equal and its default depth matches the DVR
                    // server's: both are null, or both are set and equal. For example, a DVR depth
                    // of 3600 against a known server with depth null gives no match, so the new
                    // server is added.
                    var existingTimeShiftMediaServer = mediaServers.stream()
                        .filter(it -> it.equals(timeShiftMediaServer)
                            && (dvrServer.getDefaultTimeShiftDepthSeconds() == null
                            && it.getDefaultTimeShiftDepth() == null
                            ||
                            dvrServer.getDefaultTimeShiftDepthSeconds() != null
                                && it.getDefaultTimeShiftDepth() != null
                                && it.getDefaultTimeShiftDepth().equals(dvrServer.getDefaultTimeShiftDepthSeconds())))
                        .findFirst();
                    if (existingTimeShiftMediaServer.isPresent()) {
                        timeShiftMedia.setMediaServer(existingTimeShiftMediaServer.get());
                    } else {
                        mediaServers.add(timeShiftMediaServer);
                    }
                    // This is read after the server may have been replaced, so the comparison uses
                    // the shared instance.
                    var actualTimeShiftMediaServer = timeShiftMedia.getMediaServer();
                    // When live and time-shift end up on the same server, the live media gains the
                    // TIMESHIFT purpose and the separate time-shift media is dropped. Otherwise
                    // both media are saved.
                    if (actualTimeShiftMediaServer.equals(liveMediaServer)) {
                        liveMedia.getPurposes().add(MigrationMedia.Purpose.TIMESHIFT);
                    } else {
                        mediaEntriesToSave.add(timeShiftMedia);
                    }
                }
            }
        }
        // One insert for all channels, and only after the whole loop, so a failure earlier leaves
        // nothing written.
        mediaJdbcRepository.insert(mediaEntriesToSave);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void rollback() {
        // Collects only the channels that are changed, so the final update touches no others.
        List<MigrationChannel> channelsToSave = new ArrayList<>();
        List<MigrationChannel> channels = channelRepository.findAll();

        loop:
        for (MigrationChannel channel : channels) {
            var url = channel.getUrl();
            var mediaList = channel.getMediaList();
            // This is the inverse of execute's skip rule: only channels with no URL and at least
            // one media are restored.
            if (StringUtils.isNotEmpty(url) || mediaList.isEmpty()) {
                logger.info("{} looks like tuned for static url or having no media for rollback: url {}, media list {}",
                    channel, url, mediaList);
                continue loop;
            }
            // The URL and DVR server are derived from the channel's media by the facade, replacing
            // whatever the channel currently holds.
            channel.setUrl(mediaMigrationFacade.getLiveUrl(channel));
            channel.setDvrServer(mediaMigrationFacade.getDvrServer(channel));
            channelsToSave.add(channel);
        }

        // A single update after the loop, inside this method's own transaction.
        channelRepository.update(channelsToSave);
    }

}
