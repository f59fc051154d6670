/*
 * Attaches a stream media type to a MigrationMedia and returns the same object, so calls can be
 * chained.
 */
package ru.elrinex.middleware.migration.media.matcher;

import ru.elrinex.middleware.migration.dao.media.MigrationMedia;
import ru.elrinex.middleware.migration.dao.media.MigrationMediaServer;
import ru.elrinex.middleware.migration.dao.media.MigrationMediaStreamType;

public interface MigrationMediaUrlMigrationParser {


    default MigrationMedia addMediaType(MigrationMedia media, MigrationMediaServer.MediaType mediaType, Integer casConfig) {
        // When a CAS config is given, each call appends a new MigrationMediaStreamType that links
        // the media, type and config. Without a config, the type goes through setNoCasMediaType
        // instead.
        if (casConfig != null) {
            MigrationMediaStreamType mediaStreamType = new MigrationMediaStreamType();
            mediaStreamType.setMediaType(mediaType);
            mediaStreamType.setMedia(media);
            mediaStreamType.setCasConfig(casConfig);
            media.getMediaStreamTypes().add(mediaStreamType);
        } else {
            media.setNoCasMediaType(mediaType);
        }
        return media;
    }
}
