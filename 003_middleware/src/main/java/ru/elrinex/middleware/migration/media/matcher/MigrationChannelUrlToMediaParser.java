/*
 * Turns a channel URL into a media by asking three matchers in fixed order: Flussonic live, then
 * HTTP, then multicast. Each matcher's media types come from a fresh server object of that kind,
 * used only for its supported-types list. The HTTP matcher is also tried for every HttpType. The
 * first parse that returns a non-null media wins and goes through addMediaType with its media type
 * and CAS config; if none does, the result is null.
 */
package ru.elrinex.middleware.migration.media.matcher;

import ru.elrinex.middleware.migration.dao.media.MigrationFlussonicMediaServer;
import ru.elrinex.middleware.migration.dao.media.MigrationHttpMediaServer;
import ru.elrinex.middleware.migration.dao.media.MigrationMedia;
import ru.elrinex.middleware.migration.dao.media.MigrationMediaServer;
import ru.elrinex.middleware.migration.dao.media.MigrationMulticastMediaServer;

public class MigrationChannelUrlToMediaParser implements MigrationMediaUrlMigrationParser {

    private  final MigrationFlussonicMediaServerLiveMatcher flussonicMediaServerLiveMatcher;
    private  final MigrationHttpMediaServerMatcher httpMediaServerMatcher;
    private  final MigrationMulticastMediaServerMatcher multicastMediaServerMatcher;

    public MigrationChannelUrlToMediaParser(MigrationFlussonicMediaServerLiveMatcher flussonicMediaServerLiveMatcher, MigrationHttpMediaServerMatcher httpMediaServerMatcher, MigrationMulticastMediaServerMatcher multicastMediaServerMatcher) {
        this.flussonicMediaServerLiveMatcher = flussonicMediaServerLiveMatcher;
        this.httpMediaServerMatcher = httpMediaServerMatcher;
        this.multicastMediaServerMatcher = multicastMediaServerMatcher;
    }

    public MigrationMedia parse(String channelUrl) {
        // Passes a null CAS config.
        return parse(channelUrl, null);
    }
    public MigrationMedia parse(String channelUrl, Integer casConfig) {
        MigrationFlussonicMediaServer flussonicMediaServer = new MigrationFlussonicMediaServer();
        for (MigrationMediaServer.MediaType mediaType : flussonicMediaServer.getSupportedMediaTypes()) {
            // A URL that both the Flussonic and the HTTP matcher accept becomes a Flussonic media,
            // because this loop returns first.
            if (flussonicMediaServerLiveMatcher.matches(channelUrl, mediaType)) {
                MigrationMedia media = flussonicMediaServerLiveMatcher.parse(channelUrl, mediaType);
                // When a match parses to null the search goes on with the next type and the later
                // matchers.
                if (media != null) return addMediaType(media, mediaType, casConfig);
            }
        }


        MigrationHttpMediaServer httpMediaServer = new MigrationHttpMediaServer();
        // HttpType is the outer loop, so every media type is tried with one HttpType before the
        // next.
        for (MigrationHttpMediaServer.HttpType httpType : MigrationHttpMediaServer.HttpType.values()) {
            for (MigrationMediaServer.MediaType mediaType : httpMediaServer.getSupportedMediaTypes()) {
                if (httpMediaServerMatcher.matches(channelUrl, mediaType, httpType)) {
                    MigrationMedia media = httpMediaServerMatcher.parse(channelUrl, mediaType, httpType);
                    if (media != null) return addMediaType(media, mediaType, casConfig);
                }
            }
        }

        MigrationMulticastMediaServer multicastMediaServer = new MigrationMulticastMediaServer();
        for (MigrationMediaServer.MediaType mediaType : multicastMediaServer.getSupportedMediaTypes()) {
            if (multicastMediaServerMatcher.matches(channelUrl, mediaType)) {
                MigrationMedia media = multicastMediaServerMatcher.parse(channelUrl, mediaType);
                if (media != null) return addMediaType(media, mediaType, casConfig);
            }
        }

        return null;
    }


}
