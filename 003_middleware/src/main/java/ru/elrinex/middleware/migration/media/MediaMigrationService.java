/*
 * Chooses among a channel's media entries by purpose, media type and an optional CAS config.
 * getPreferredMediaTypes lists the candidate types in media-list order. getBestMedia returns the
 * first media that matches one type and also gets a non-null URL from its own media server. With a
 * CAS config it first tries stream types bound to that config and then falls back to each media's
 * no-CAS type.
 */
package ru.elrinex.middleware.migration.media;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import ru.elrinex.middleware.migration.dao.media.MigrationMedia;
import ru.elrinex.middleware.migration.dao.media.MigrationMediaServer;
import ru.elrinex.middleware.migration.dao.media.MigrationMediaStreamType;

public class MediaMigrationService {
    private static final Logger logger = LogManager.getLogger();

    /**
     * With no CAS config, each media that has the purpose contributes its no-CAS type, which may
     * be null. With a CAS config, each such media contributes the type of its first stream type
     * bound to that config, and media without one are left out. Duplicates stay, so two HLS_MULTI
     * media give HLS_MULTI twice.
     */
    List<MigrationMediaServer.MediaType> getPreferredMediaTypes(List<MigrationMedia> selectedMediaList, MigrationMedia.Purpose purpose,Integer casConfig) {
        if (casConfig == null) {
            return selectedMediaList.stream()
                    .filter(media -> media.getPurposes().contains(purpose))
                    .map(MigrationMedia::getNoCasMediaType)
                    .collect(Collectors.toList());
        } else {
            return selectedMediaList.stream()
                    .filter(media -> media.getPurposes().contains(purpose))
                    .filter(media -> findStreamType(media, casConfig) != null)
                    .map(media -> findStreamType(media, casConfig).getMediaType())
                    .collect(Collectors.toList());
        }
    }

    /**
     * Returns null for a null or empty list, and logs an error first when the type is null or
     * nothing fits.
     */
    MigrationMedia getBestMedia(List<MigrationMedia> selectedMediaList, MigrationMediaServer.MediaType preferredMediaType, MigrationMedia.Purpose purpose, Integer casConfig) {
        if (selectedMediaList == null || selectedMediaList.isEmpty()) return null;
        if (preferredMediaType == null) {
            logger.error("No default media type defined, media list: {}.", selectedMediaList);
            return null;
        }
        //check with cas first
        if (casConfig != null) {
            for (MigrationMedia media : selectedMediaList) {
                MigrationMediaServer mediaServer = media.getMediaServer();
                for (MigrationMediaStreamType mediaStreamType : media.getMediaStreamTypes()) {
                    if (isMediaMatch(media, preferredMediaType, purpose, casConfig, mediaStreamType)) {
                        // A matching stream type alone is not enough: the server must also produce
                        // a URL, or the search moves on.
                        if (isMediaUrlValid(media, preferredMediaType, purpose, mediaServer))
                            return media;
                    }
                }
            }
        }

        //otherwise check without cas
        for (MigrationMedia media : selectedMediaList) {
            MigrationMediaServer mediaServer = media.getMediaServer();
            MigrationMediaServer.MediaType noCasMediaType = media.getNoCasMediaType();
            // This pass also runs when a CAS config was given but no CAS stream type qualified, so
            // such a channel can still resolve through a no-CAS type.
            if (isMediaMatch(media, preferredMediaType, purpose, noCasMediaType)
                    && isMediaUrlValid(media, preferredMediaType, purpose, mediaServer))
                return media;
        }
        logger.error("No stream settings found for {} with {} {} {}", preferredMediaType, purpose, casConfig, selectedMediaList);
        return null;
    }

    /**
     * Only LIVE and TIMESHIFT can pass: LIVE needs a live URL and TIMESHIFT a DVR URL pattern; any
     * other purpose gives false.
     */
    private boolean isMediaUrlValid(MigrationMedia media, MigrationMediaServer.MediaType preferredMediaType, MigrationMedia.Purpose purpose, MigrationMediaServer mediaServer) {
        return (purpose == MigrationMedia.Purpose.LIVE && mediaServer.getLiveUrl(media, preferredMediaType) != null)
                || (purpose == MigrationMedia.Purpose.TIMESHIFT &&  mediaServer.getDvrUrlPattern(media, preferredMediaType) != null);
    }

    /**
     * casConfigId is non-null here because the only caller runs inside the casConfig != null
     * branch.
     */
    private boolean isMediaMatch(MigrationMedia media, MigrationMediaServer.MediaType preferredMediaType, MigrationMedia.Purpose purpose, Integer casConfigId, MigrationMediaStreamType mediaStreamType) {
        // A stream type with a null CAS config never matches here.
        return mediaStreamType.getMediaType().equals(preferredMediaType) &&
                casConfigId.equals(mediaStreamType.getCasConfig()) &&
                media.getPurposes().contains(purpose);
    }

    private boolean isMediaMatch(MigrationMedia media, MigrationMediaServer.MediaType preferredMediaType, MigrationMedia.Purpose purpose, MigrationMediaServer.MediaType noCasMediaType) {
        return noCasMediaType != null &&
                noCasMediaType .equals(preferredMediaType) &&
                media.getPurposes().contains(purpose);
    }

    /**
     * Gives the media's first stream type bound to casConfig, or null; getPreferredMediaTypes
     * calls it twice per media, to filter and to map.
     */
    private MigrationMediaStreamType findStreamType(MigrationMedia media, Integer casConfig) {
        return media.getMediaStreamTypes().stream()
                .filter(mediaStreamType -> casConfig.equals(mediaStreamType.getCasConfig()))
                .findFirst().orElse(null);
    }
}
