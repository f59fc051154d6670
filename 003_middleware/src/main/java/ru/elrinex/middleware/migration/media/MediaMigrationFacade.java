/*
 * Picks the media entry that serves a migrated channel's live playback or timeshift, and turns it
 * into a live URL or a DVR server. Both methods get the candidate media types from
 * MediaMigrationService in media-list order. They try each type with getBestMedia until one yields
 * a media, and then let that media's server build the URL for the type that succeeded.
 */
package ru.elrinex.middleware.migration.media;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import ru.elrinex.middleware.migration.dao.MigrationChannel;
import ru.elrinex.middleware.migration.dao.dvrserver.MigrationDvrServer;
import ru.elrinex.middleware.migration.dao.dvrserver.MigrationDvrServerFlussonic;
import ru.elrinex.middleware.migration.dao.media.MigrationMedia;
import ru.elrinex.middleware.migration.dao.media.MigrationMediaServer;

public class MediaMigrationFacade {
    private static final Logger logger = LogManager.getLogger();

    private final MediaMigrationService mediaMigrationService = new MediaMigrationService();

    public String getLiveUrl(MigrationChannel channel) {
        if (channel == null) return null;

        Integer casConfig = channel.getCasConfigId();
        List<MigrationMedia> mediaList = channel.getMediaList();

        // The list is empty when no media has the LIVE purpose, and the method then returns null.
        // It may also hold the same type more than once.
        List<MigrationMediaServer.MediaType> preferredMediaTypes = mediaMigrationService.getPreferredMediaTypes(mediaList, MigrationMedia.Purpose.LIVE, casConfig);

        MigrationMedia liveMedia = null;
        MigrationMediaServer.MediaType actualPreferredMediaType = null;
        // The first type that getBestMedia can satisfy wins; for each earlier type getBestMedia
        // logs an error and returns null.
        for (MigrationMediaServer.MediaType preferredMediaType : preferredMediaTypes) {
            MigrationMedia currentLiveMedia = mediaMigrationService.getBestMedia(mediaList, preferredMediaType, MigrationMedia.Purpose.LIVE, casConfig);
            if (currentLiveMedia != null) {
                liveMedia = currentLiveMedia;
                actualPreferredMediaType = preferredMediaType;
                break;
            }
        }

        if (liveMedia != null) {
            MigrationMediaServer liveMediaServer = liveMedia.getMediaServer();
            return liveMediaServer.getLiveUrl(liveMedia, actualPreferredMediaType);
        }
        return null;
    }

    /**
     * Expects a non-null channel, and searches TIMESHIFT media with the channel's timeshift CAS
     * config id instead of its live one.
     */
    public MigrationDvrServer getDvrServer(MigrationChannel channel) {
        List<MigrationMediaServer.MediaType> preferredMediaTypes = mediaMigrationService.getPreferredMediaTypes(channel.getMediaList(), MigrationMedia.Purpose.TIMESHIFT, channel.getTshiftCasConfigId());

        MigrationMedia timeShiftMedia = null;
        MigrationMediaServer.MediaType actualPreferredMediaType = null;

        for (MigrationMediaServer.MediaType preferredMediaType : preferredMediaTypes) {
            MigrationMedia currentTimeShiftMedia = mediaMigrationService.getBestMedia(channel.getMediaList(), preferredMediaType, MigrationMedia.Purpose.TIMESHIFT, channel.getTshiftCasConfigId());
            if (currentTimeShiftMedia != null) {
                timeShiftMedia = currentTimeShiftMedia;
                actualPreferredMediaType = preferredMediaType;
                break;
            }
        }

        // Without timeshift media the result is null, even when the channel already has a DVR
        // server.
        if (timeShiftMedia == null) return null;

        MigrationMediaServer timeShiftMediaServer = timeShiftMedia.getMediaServer();


        MigrationDvrServer dvrServer = channel.getDvrServer();
        // The channel's own DVR server takes priority. A new Flussonic one is made only when the
        // chosen media server's type equals FLUSSONIC ignoring case; otherwise the result is null.
        if (dvrServer == null && timeShiftMediaServer.getType().equalsIgnoreCase("FLUSSONIC"))
            dvrServer = new MigrationDvrServerFlussonic();
        if (dvrServer != null) {
            // The base URL uses the three-argument getDvrUrlPattern with true, unlike the
            // two-argument form the service checks.
            String dvrBaseUrl = timeShiftMediaServer.getDvrUrlPattern(timeShiftMedia, actualPreferredMediaType, true);
            dvrServer.setBaseUrl(dvrBaseUrl);
            dvrServer.setDefaultTimeShiftDepthSeconds(timeShiftMedia.getDefaultTimeShiftDepth());
            // Only a newly created server takes the media server's name; an existing one keeps its
            // own.
            if (channel.getDvrServer() == null) dvrServer.setName(timeShiftMediaServer.getName());
            dvrServer.getChannels().add(channel);
        }

        return dvrServer;
    }

}
