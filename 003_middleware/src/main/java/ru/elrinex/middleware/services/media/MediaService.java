/*
 * Chooses which media entry serves a channel to a device, and builds its playback URL, for live
 * viewing or timeshift (DVR) playback. The live and DVR entry points first fix one preferred media
 * type, taken from the first matching selection rule in the in-memory cache or else from the
 * provider defaults. They then scan the media list for an entry offering that type under the
 * requested CAS config, and ask that entry's server for the URL. Validation picks a new validator
 * by the concrete media server class, and the timeshift depth lookup reuses the same media search.
 */
package ru.elrinex.middleware.services.media;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.model.CasConfig;
import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.DeviceType;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.ProviderNetwork;
import ru.elrinex.middleware.model.media.FlussonicMediaServer;
import ru.elrinex.middleware.model.media.HttpMediaServer;
import ru.elrinex.middleware.model.media.Media;
import ru.elrinex.middleware.model.media.MediaServer;
import ru.elrinex.middleware.model.media.MediaStreamType;
import ru.elrinex.middleware.model.media.MediaTypeSelectionRule;
import ru.elrinex.middleware.model.media.MulticastMediaServer;
import ru.elrinex.middleware.services.media.validator.FlussonicMediaServerValidator;
import ru.elrinex.middleware.services.media.validator.HttpMediaServerValidator;
import ru.elrinex.middleware.services.media.validator.MulticastMediaServerValidator;
import ru.elrinex.middleware.services.media.validator.ValidationResult;
import ru.elrinex.middleware.services.provider.ProviderMatch;
import ru.elrinex.middleware.util.cache.EntityInMemoryCacheStorage;

@Service
public class MediaService {
    private static final Logger logger = LogManager.getLogger();

    private final EntityInMemoryCacheStorage entityInMemoryCacheStorage;
    private final ConfigurationService configurationService;

    @Autowired
    public MediaService(EntityInMemoryCacheStorage entityInMemoryCacheStorage,
                        ConfigurationService configurationService) {
        this.entityInMemoryCacheStorage = entityInMemoryCacheStorage;
        this.configurationService = configurationService;
    }

    /**
     * Checks for null media and a null server here, then picks the validator by the server's
     * runtime class; the validators repeat these null checks through their base class. A server
     * class outside the three handled ones yields an invalid result rather than an exception.
     */
    public ValidationResult validate(Media media) {
        if (media == null) {
            return new ValidationResult(false, "Media must be not null.");
        }

        MediaServer mediaServer = media.getMediaServer();
        if (mediaServer == null) {
            return new ValidationResult(false, "Media server must be not null.");
        }

        if (mediaServer instanceof HttpMediaServer) {
            return new HttpMediaServerValidator().validate(media);
        } else if (mediaServer instanceof MulticastMediaServer) {
            return new MulticastMediaServerValidator().validate(media);
        } else if (mediaServer instanceof FlussonicMediaServer) {
            return new FlussonicMediaServerValidator().validate(media);
        }
        return new ValidationResult(false, "Media server type not supported.");
    }

    /**
     * Returns null when no preferred type can be chosen or no listed media matches it. Otherwise
     * the URL comes from the chosen media's own server for that type, which getBestMedia has
     * already checked to be non-null.
     */
    String getBestMediaUrlForLive(List<Media> mediaList, CasConfig casConfig, Device device, ProviderMatch providerMatch) {
        final Media.Purpose purpose = Media.Purpose.LIVE;
        MediaServer.MediaType preferredMediaType = getPreferredMediaType(device, purpose, casConfig, providerMatch);
        final Media media = getBestMedia(mediaList, preferredMediaType, purpose, casConfig);
        if (media == null) {
            return null;
        }
        return media.getMediaServer().getLiveUrl(media, preferredMediaType);
    }

    /**
     * Same flow as the live lookup but with the TIMESHIFT purpose, so the DVR types of the rules
     * and provider apply and the server supplies a URL pattern instead of a URL.
     */
    String getBestMediaUrlPatternForDvr(List<Media> mediaList, CasConfig casConfig, Device device, ProviderMatch providerMatch) {
        final Media.Purpose purpose = Media.Purpose.TIMESHIFT;
        MediaServer.MediaType preferredMediaType = getPreferredMediaType(device, purpose, casConfig, providerMatch);
        final Media media = getBestMedia(mediaList, preferredMediaType, purpose, casConfig);
        if (media == null) {
            return null;
        }
        return media.getMediaServer().getDvrUrlPattern(media, preferredMediaType);
    }

    /**
     * Returns null when no provider match is given, which getBestMedia then treats as having no
     * default type. A null CAS config is replaced by the provider's default before rule matching,
     * so rules bound to that default CAS also apply.
     */
    MediaServer.MediaType getPreferredMediaType(Device device, Media.Purpose purpose, CasConfig casConfig, ProviderMatch providerMatch) {
        if (providerMatch == null) {
            return null;
        }
        Provider provider = providerMatch.getProvider();
        ProviderNetwork providerNetwork = providerMatch.getProviderNetwork();
        if (casConfig == null) {
            casConfig = provider.getDefaultCasConfig();
        }

        // The first rule whose non-null criteria all match wins; otherwise fall back to the provider defaults.
        for (MediaTypeSelectionRule rule : entityInMemoryCacheStorage.getMediaTypeSelectionRules()) {
            DeviceType ruleDeviceType = rule.getDeviceType();
            // A non-null rule device type excludes the rule when there is no device or the
            // device's type differs, while a null rule field matches anything; network, CAS config
            // and provider follow the same pattern.
            if (ruleDeviceType != null && device == null || ruleDeviceType != null && !ruleDeviceType.equals(device.getDeviceType())) {
                continue;
            }
            ProviderNetwork ruleProviderNetwork = rule.getProviderNetwork();
            if (ruleProviderNetwork != null && providerNetwork == null || ruleProviderNetwork != null && !ruleProviderNetwork.equals(providerNetwork)) {
                continue;
            }
            CasConfig ruleCasConfig = rule.getCasConfig();
            if (ruleCasConfig != null && casConfig == null || ruleCasConfig != null && !ruleCasConfig.equals(casConfig)) {
                continue;
            }
            Provider ruleProvider = rule.getProvider();
            if (ruleProvider != null && !ruleProvider.equals(provider)) {
                continue;
            }
            // A matching rule ends the search even if its type for this purpose is null, and the
            // provider defaults are then not consulted.
            return getActualMediaType(rule, purpose);
        }

        return getActualMediaType(provider, purpose);
    }

    /**
     * Lists, in media-list order, the type each media offers for the purpose: its no-CAS type when
     * there is no CAS config, or else the type of its first stream type bound to that config.
     * Media lacking the purpose or such a stream type are dropped, while duplicates and null
     * no-CAS types are kept.
     */
    List<MediaServer.MediaType> getPreferredMediaTypes(List<Media> selectedMediaList, Media.Purpose purpose, CasConfig casConfig) {
        if (casConfig == null) {
            return selectedMediaList.stream()
                    .filter(media -> media.getPurposes().contains(purpose))
                    .map(Media::getNoCasMediaType)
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
     * Returns the first media in list order that offers the preferred type for the purpose and
     * whose server actually produces a URL for it. With a CAS config, an exact CAS stream type
     * match is tried across the whole list first. For example, if in the list [A, B] only B has
     * the matching CAS stream and A's no-CAS type matches, B is returned.
     */
    Media getBestMedia(List<Media> selectedMediaList, MediaServer.MediaType preferredMediaType, Media.Purpose purpose, CasConfig casConfig) {
        if (selectedMediaList == null || selectedMediaList.isEmpty()) {
            return null;
        }
        if (preferredMediaType == null) {
            logger.error("No default media type defined, media list: {}.", selectedMediaList);
            return null;
        }
        if (casConfig != null) {
            for (Media media : selectedMediaList) {
                MediaServer mediaServer = media.getMediaServer();
                for (MediaStreamType mediaStreamType : media.getMediaStreamTypes()) {
                    if (isMediaMatch(media, preferredMediaType, purpose, casConfig, mediaStreamType)) {
                        if (isMediaUrlValid(media, preferredMediaType, purpose, mediaServer)) {
                            return media;
                        }
                    }
                }
            }
        }
        // Reached with no CAS config, and also when a CAS config is set but no media carries a
        // matching stream type, so media of the preferred no-CAS type serve as the fallback.
        for (Media media : selectedMediaList) {
            final MediaServer mediaServer = media.getMediaServer();
            final MediaServer.MediaType noCasMediaType = media.getNoCasMediaType();
            if (isMediaMatch(media, preferredMediaType, purpose, noCasMediaType)) {
                if (isMediaUrlValid(media, preferredMediaType, purpose, mediaServer)) {
                    return media;
                }
            }
        }
        logger.error("No stream settings found for {} with {} {} {}", preferredMediaType, purpose, casConfig, selectedMediaList);
        return null;
    }

    /**
     * Tries each candidate type from getPreferredMediaTypes in order until one yields a media.
     * That media's own depth wins over its server's, and the configured default applies when
     * neither is set or no media matches. For example, with no matching media and a default of 3
     * days, the result is 259200.
     */
    Integer getEarlyIntervalForChannel(Channel channel, List<Media> mediaList) {
        Integer timeShift = null;
        List<MediaServer.MediaType> preferredMediaTypes = getPreferredMediaTypes(mediaList, Media.Purpose.TIMESHIFT, channel.getTimeShiftCasConfig());
        Media bestMedia = null;
        for (MediaServer.MediaType preferredMediaType : preferredMediaTypes) {
            final Media currentTimeShiftMedia = getBestMedia(mediaList, preferredMediaType, Media.Purpose.TIMESHIFT, channel.getTimeShiftCasConfig());
            if (currentTimeShiftMedia != null) {
                bestMedia = currentTimeShiftMedia;
                break;
            }
        }
        if (bestMedia != null) {
            timeShift = bestMedia.getDefaultTimeShiftDepth();
            if (timeShift == null) {
                timeShift = bestMedia.getMediaServer().getDefaultTimeShiftDepth();
            }
        }
        if (timeShift == null) {
            // The default depth is set in days; the media depths and the callers count seconds.
            timeShift = (int) TimeUnit.DAYS.toSeconds(configurationService.getChannelEpgDefaultDepth());
        }
        return timeShift;
    }

    /**
     * Maps a rule to its live type or its DVR type by purpose; a null rule or any other purpose
     * gives null.
     */
    MediaServer.MediaType getActualMediaType(MediaTypeSelectionRule rule, Media.Purpose purpose) {
        if (rule == null) {
            return null;
        }
        switch (purpose) {
            case LIVE:
                return rule.getMediaType();
            case TIMESHIFT:
                return rule.getDvrMediaType();
            default:
                return null;
        }
    }

    /**
     * Same mapping, applied to the provider's default types.
     */
    MediaServer.MediaType getActualMediaType(Provider provider, Media.Purpose purpose) {
        if (provider == null) {
            return null;
        }
        switch (purpose) {
            case LIVE:
                return provider.getDefaultMediaType();
            case TIMESHIFT:
                return provider.getDefaultDvrMediaType();
            default:
                return null;
        }
    }

    /**
     * True only when the server builds a non-null live URL or a non-null DVR pattern for the
     * purpose; any other purpose never passes.
     */
    private boolean isMediaUrlValid(Media media, MediaServer.MediaType preferredMediaType, Media.Purpose purpose, MediaServer mediaServer) {
        return (purpose == Media.Purpose.LIVE && mediaServer.getLiveUrl(media, preferredMediaType) != null) ||
                (purpose == Media.Purpose.TIMESHIFT && mediaServer.getDvrUrlPattern(media, preferredMediaType) != null);
    }

    /**
     * Requires both the stream type's media type and its CAS config to equal the requested ones,
     * and the media to list the purpose.
     */
    private boolean isMediaMatch(Media media, MediaServer.MediaType preferredMediaType, Media.Purpose purpose, CasConfig casConfig, MediaStreamType mediaStreamType) {
        return mediaStreamType.getMediaType().equals(preferredMediaType) &&
                mediaStreamType.getCasConfig().equals(casConfig) &&
                media.getPurposes().contains(purpose);
    }

    /**
     * A null no-CAS type means the media has no variant without CAS, and such a media never
     * matches.
     */
    private boolean isMediaMatch(Media media, MediaServer.MediaType preferredMediaType, Media.Purpose purpose, MediaServer.MediaType noCasMediaType) {
        return noCasMediaType != null &&
                noCasMediaType.equals(preferredMediaType) &&
                media.getPurposes().contains(purpose);
    }

    /**
     * Picks the first stream type bound exactly to the CAS config, or null; getPreferredMediaTypes
     * calls it twice per media, once to filter and once to map.
     */
    private MediaStreamType findStreamType(Media media, CasConfig casConfig) {
        return media.getMediaStreamTypes().stream()
                .filter(mediaStreamType -> mediaStreamType.getCasConfig().equals(casConfig))
                .findFirst()
                .orElse(null);
    }
}
