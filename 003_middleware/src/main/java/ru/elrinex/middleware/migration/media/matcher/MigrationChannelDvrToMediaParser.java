/*
 * Builds a timeshift media from the DVR server attached to a channel, using the Flussonic DVR
 * matcher. Only HLS_MULTI is tried. When the DVR server's base URL fits that pattern and the
 * matcher builds a media, the media goes through addMediaType with HLS_MULTI and the given CAS
 * config. Every other case gives null.
 */
package ru.elrinex.middleware.migration.media.matcher;

import ru.elrinex.middleware.migration.dao.MigrationChannel;
import ru.elrinex.middleware.migration.dao.dvrserver.MigrationDvrServer;
import ru.elrinex.middleware.migration.dao.media.MigrationMedia;
import ru.elrinex.middleware.migration.dao.media.MigrationMediaServer;

public class MigrationChannelDvrToMediaParser implements MigrationMediaUrlMigrationParser {

    private final MigrationFlussonicMediaServerDvrMatcher flussonicMediaServerDvrMatcher;

    public MigrationChannelDvrToMediaParser(MigrationFlussonicMediaServerDvrMatcher flussonicMediaServerDvrMatcher) {
        this.flussonicMediaServerDvrMatcher = flussonicMediaServerDvrMatcher;
    }

    public MigrationMedia parse(MigrationChannel channel) {
        // Passes a null CAS config.
        return parse(channel, null);
    }
    public MigrationMedia parse(MigrationChannel channel, Integer casConfig) {
        MigrationDvrServer dvrServer = channel.getDvrServer();

        if (dvrServer == null) return null;

        if (flussonicMediaServerDvrMatcher.matches(dvrServer, MigrationMediaServer.MediaType.HLS_MULTI)) {
            MigrationMedia media = flussonicMediaServerDvrMatcher.parse(channel, MigrationMediaServer.MediaType.HLS_MULTI);
            if (media != null) return addMediaType(media, MigrationMediaServer.MediaType.HLS_MULTI, casConfig);
        }

        return null;
    }


}
