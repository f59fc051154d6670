package ru.elrinex.middleware.services.media;

import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Service;

import ru.elrinex.middleware.api.providerapi.dto.ChannelDto;
import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.dto.cached.ChannelCachedDto;
import ru.elrinex.middleware.model.CasConfig;
import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.DeviceType;
import ru.elrinex.middleware.model.dvrserver.DvrServer;
import ru.elrinex.middleware.model.media.Media;
import ru.elrinex.middleware.model.media.MediaServer;
import ru.elrinex.middleware.repository.CasConfigRepository;
import ru.elrinex.middleware.repository.ChannelRepository;
import ru.elrinex.middleware.repository.media.MediaRepository;
import ru.elrinex.middleware.services.cas.StreamingAuthService;
import ru.elrinex.middleware.services.media.validator.ValidationResult;
import ru.elrinex.middleware.services.provider.ProviderMatch;
import ru.elrinex.middleware.util.DateProvider;
import ru.elrinex.middleware.util.cache.EntityCacheKeyGenerator;
import ru.elrinex.middleware.util.cache.EntityCacheStorage;

/**
 * A channel that has its own URL counts as "media disabled". In that case the URL is used for live
 * playback, and the DVR server is used for time shift instead of media servers.
 */
@Service
public class MediaFacadeImpl implements MediaFacade {
    private final Logger logger = LogManager.getLogger();

    private final ConfigurationService configurationService;
    private final DateProvider dateProvider;
    private final MediaService mediaService;
    private final StreamingAuthService streamingAuthService;
    private final CasConfigRepository casConfigRepository;
    private final ChannelRepository channelRepository;
    private final MediaRepository mediaRepository;
    private final EntityCacheKeyGenerator entityCacheKeyGenerator;
    private final EntityCacheStorage entityCacheStorage;

    public MediaFacadeImpl(ConfigurationService configurationService, DateProvider dateProvider, MediaService mediaService, StreamingAuthService streamingAuthService, CasConfigRepository casConfigRepository, ChannelRepository channelRepository, MediaRepository mediaRepository, EntityCacheKeyGenerator entityCacheKeyGenerator, EntityCacheStorage entityCacheStorage) {
        this.configurationService = configurationService;
        this.dateProvider = dateProvider;
        this.mediaService = mediaService;
        this.streamingAuthService = streamingAuthService;
        this.casConfigRepository = casConfigRepository;
        this.channelRepository = channelRepository;
        this.mediaRepository = mediaRepository;
        this.entityCacheKeyGenerator = entityCacheKeyGenerator;
        this.entityCacheStorage = entityCacheStorage;
    }

    /**
     * Every validation result is logged at warn level, whether or not the media is valid.
     */
    @Override
    public ValidationResult validate(Media media) {
        // Получаем результат валидации
        ValidationResult validationResult = mediaService.validate(media);

        // Логируем результат валидации
        logger.warn("Validation of {} : {} ", media, validationResult);

        // Возвращаем результат валидации
        return validationResult;
    }

    /**
     * If the channel is not in the cache, time_shift_depth becomes null.
     */
    @Override
    public ChannelDto filterWithMedia(ChannelDto channelDto) {
        // Получаем канал из кэша
        ChannelCachedDto cachedChannel = entityCacheStorage.getChannel(entityCacheKeyGenerator.generateChannelKey(channelDto.id));

        // Получаем глубину timeShift
        channelDto.time_shift_depth = getTimeShiftDepth(cachedChannel);

        // Возвращаем канал
        return channelDto;
    }

    @Override
    public ru.elrinex.middleware.api.tvipapi.dto.ChannelDto filterWithMedia(
            ru.elrinex.middleware.api.tvipapi.dto.ChannelDto channelDto,
            Device device,
            ProviderMatch providerMatch
    ) {
        // Получаем канал их кэша
        ChannelCachedDto cachedChannel = entityCacheStorage.getChannel(entityCacheKeyGenerator.generateChannelKey(channelDto.id));

        // Получаем адрес для Live
        channelDto.url = getLiveUrl(cachedChannel, device, providerMatch);

        // Получаем адрес для timeShift
        channelDto.tshift_base_url = getTimeShiftUrlPattern(cachedChannel, device, providerMatch);
        // Depth is set only when a time-shift URL exists, so a depth is never sent without its
        // URL.
        if(StringUtils.isNotEmpty(channelDto.tshift_base_url)) {
            channelDto.tshift_depth = getTimeShiftDepth(cachedChannel);
        }

        // Получаем адрес для preview
        channelDto.preview = getPreviewUrl(cachedChannel, device, providerMatch);

        // Возвращаем канал
        return channelDto;
    }

    @Override
    public String getLiveUrl(Channel channel) {
        if (channel == null) return null;

        // Если медиа не отключено
        if (!isMediaDisabled(channel)) {
            CasConfig casConfig = channel.getCasConfig();

            // Получаем все медиа ресурсы
            List<Media> mediaList = mediaRepository.findAllByChannelId(channel.getId());

            List<MediaServer.MediaType> preferredMediaTypes = mediaService.getPreferredMediaTypes(mediaList, Media.Purpose.LIVE, casConfig);

            Media liveMedia = null;
            MediaServer.MediaType actualPreferredMediaType = null;

            // The order of preferred types decides the result. The first type for which a best
            // media exists wins, and that type is passed to the media server to build the URL.
            for (MediaServer.MediaType preferredMediaType : preferredMediaTypes) {
                Media currentLiveMedia = mediaService.getBestMedia(mediaList, preferredMediaType, Media.Purpose.LIVE, casConfig);
                if (currentLiveMedia != null) {
                    liveMedia = currentLiveMedia;
                    actualPreferredMediaType = preferredMediaType;
                    break;
                }
            }

            // Получаем лучший медиа ресурс и возвращаем его URL для Live
            if (liveMedia != null) {
                MediaServer liveMediaServer = liveMedia.getMediaServer();

                return liveMediaServer.getLiveUrl(liveMedia, actualPreferredMediaType);
            }

            // Если медиа отключено, то возвращаем URL из канала
        } else return channel.getUrl();

        // Reached when media is enabled but no preferred type produced a media.
        return null;
    }

    @Override
    public String getLiveUrl(ChannelCachedDto cachedChannel, final Device device, final ProviderMatch providerMatch) {
        if (cachedChannel == null) return null;

        // Если медиа не отключено
        if (!isMediaDisabled(cachedChannel)) {
            // Получаем все медиа ресурсы
            List<Media> mediaList = mediaRepository.findAllByChannelId(cachedChannel.getId());

            // Если есть медиа ресурсы
            if (mediaList != null && !mediaList.isEmpty()) {
                // Live playback uses the channel's casConfigId. A missing id or a missing row
                // passes null to media selection.
                Optional<CasConfig> casConfig = Optional.empty();

                Integer casConfigId = cachedChannel.getCasConfigId();
                // Если id CasConfig не пустой, то получаем CasConfig по его id
                if (casConfigId != null)
                    casConfig = casConfigRepository.findById(casConfigId);

                // Получаем лучший медиа ресурс и получаем его URL для Live
                return getTokenProtectedURL(
                        mediaService.getBestMediaUrlForLive(
                                mediaList,
                                casConfig.orElse(null),
                                device,
                                providerMatch),
                        device,
                        cachedChannel);
            }

            // Если медиа отключено, то возвращаем URL из кэшированного канала
        } else return getTokenProtectedURL(cachedChannel.getUrl(), device, cachedChannel);

        return null;
    }

    @Override
    @Transactional
    public Date getEarlyDateForChannel(Channel channel) {
        // The configured extra offset is negated here and then subtracted, so it shortens the
        // interval. For example, a depth of 86400 s with an extra offset of 3600 s passes -82800
        // s.
        int extraOffset = -configurationService.getTimeShiftExtraOffset();

        // Если медиа отключено
        if (isMediaDisabled(channel)) {
            Integer channelTimeShift = channel.getTimeShiftDepth();
            DvrServer dvrServer = channel.getDvrServer();

            // Если у канала задан свой TimeShift, то берет его
            final Date earlyDate;
            // Precedence: the channel's own depth first, then the DVR server default, then the
            // configured default date.
            if (channelTimeShift != null)
                earlyDate = dateProvider.getStartOfDayNowWithInterval(-channelTimeShift - extraOffset, ChronoUnit.SECONDS);
                // Если у канала DvrServer и его пустой TimeShift, то получаем дефолтный TimeShift
            else if (dvrServer != null && dvrServer.getDefaultTimeShiftDepthSeconds() != null)
                earlyDate = dateProvider.getStartOfDayNowWithInterval(-dvrServer.getDefaultTimeShiftDepthSeconds() - extraOffset, ChronoUnit.SECONDS);
                // Если TimeShift не настроен, то берем стандартный из настроек
            else earlyDate = configurationService.getChannelEpgDefaultDepthDate();

            return earlyDate;

        } else {
            // With media enabled, the depth comes from the media service for the channel and its
            // media list.
            List<Media> mediaList = mediaRepository.findAllByChannelId(channel.getId());
            return dateProvider.getStartOfDayNowWithInterval(-(mediaService.getEarlyIntervalForChannel(channel, mediaList)) - extraOffset, ChronoUnit.SECONDS);
        }
    }

    /**
     * Получаем TimeShift для канала
     *
     * @param cachedChannel кэшированный канал
     * @return TimeShift
     */
    private Integer getTimeShiftDepth(ChannelCachedDto cachedChannel) {
        // Если медиа выключено
        if (isMediaDisabled(cachedChannel)) {
            // Получаем канал по его id
            Channel channel = channelRepository.getOne(cachedChannel.getId());
            DvrServer channelDvrServer = channel.getDvrServer();

            // Without a DVR server the depth is null, even if the channel sets its own depth.
            if (channelDvrServer == null) return null;

            // Получаем задан ли TimeShift у канала
            Integer timeShiftDepth = channel.getTimeShiftDepth();

            // Если не задан TimeShift
            if (timeShiftDepth == null) {
                // то берем из DvrServer
                timeShiftDepth = channelDvrServer.getDefaultTimeShiftDepthSeconds();
            }

            return timeShiftDepth;

            // Если медиа включено
        } else if (cachedChannel != null) {
            Integer cachedChannelId = cachedChannel.getId();

            // Получаем канал по его id
            Channel channel = channelRepository.getOne(cachedChannelId);

            // Получаем медиа ресурсы, которые связаны с каналом
            List<Media> mediaList = mediaRepository.findAllByChannelId(cachedChannelId);

            // Определяем допустимую глубину архива
            return mediaService.getEarlyIntervalForChannel(channel, mediaList);
        }

        return null;
    }

    /**
     * Получаем URL паттерн для TimeShift для канала
     *
     * @param cachedChannel кэшированный канал
     * @param device        устройство, которое запрашивает ресурс
     * @param providerMatch провайдер, обслуживающий запрос
     * @return URL паттерн для TimeShift
     */
    private String getTimeShiftUrlPattern(final ChannelCachedDto cachedChannel, final Device device, final ProviderMatch providerMatch) {
        // Если медиа выключено
        if (isMediaDisabled(cachedChannel)) {
            // Получаем канал из бд по его id
            Channel channel = channelRepository.getOne(cachedChannel.getId());

            // Если нет DvrServer, то ничего не возвращаем
            if (channel.getDvrServer() == null) return null;

            // The DVR server builds the pattern from the channel entity. The token check uses the
            // same entity.
            return getTokenProtectedURL(channel.getDvrServer().getTimeshiftUrl(channel), device, channel);

            // Если медиа включено
        } else if (cachedChannel != null) {
            // Получаем все медиа по id канала
            List<Media> mediaList = mediaRepository.findAllByChannelId(cachedChannel.getId());

            // Если медиа не пустие
            if (mediaList != null && !mediaList.isEmpty()) {
                // Time shift uses its own CAS config id, separate from the live one.
                Optional<CasConfig> timeShiftCasConfig = Optional.empty();

                Integer timeShiftCasConfigId = cachedChannel.getTimeShiftCasConfigId();
                // Если id CasConfig не пустой, то получаем CasConfig по его id
                if (timeShiftCasConfigId != null)
                    timeShiftCasConfig = casConfigRepository.findById(timeShiftCasConfigId);

                // Получаем лучший медиа ресурс и возвращаем его URL паттерн для TimeShift
                return getTokenProtectedURL(
                        mediaService.getBestMediaUrlPatternForDvr(
                                mediaList,
                                timeShiftCasConfig.orElse(null),
                                device,
                                providerMatch
                        ), device, cachedChannel);
            }
        }

        return null;
    }

    /**
     * @param cachedChannel кэшированный канал
     * @param device        устройство, которое запрашивает ресурс
     * @param providerMatch провайдер, обслуживающий запрос
     * @return URL превью канала
     */
    private String getPreviewUrl(ChannelCachedDto cachedChannel, Device device, ProviderMatch providerMatch) {
        // A preview is offered only to MP4-capable device types, and only for channels served
        // through media.
        DeviceType deviceType = device.getDeviceType();

        // Если тип устройства не поддерживает MP4
        if (!deviceType.isMpFourEnabled()) return null;

        // Если медия выключено
        if (isMediaDisabled(cachedChannel)) return null;

        // Получаем URL воспроизведения Live канала
        String liveUrl = getLiveUrl(cachedChannel, device, providerMatch);

        // Если URL Live не найден, то превью нет
        if (liveUrl == null) return null;

        // Получаем URL Preview канала
        return addQueryArgument(liveUrl, "/preview.mp4?timestamp=${s}", true);
    }

    /**
     * Выключено ли медиа ли медиа для канала.
     *
     * @param cachedChannel кэшированный канал
     * @return медиа выключено - <b>true</b> иначе <b>false</b>
     */
    private boolean isMediaDisabled(ChannelCachedDto cachedChannel) {
        // A non-empty channel URL means media is disabled. A null channel counts as media enabled.
        return cachedChannel != null &&
                StringUtils.isNotEmpty(cachedChannel.getUrl());
    }

    /**
     * Выключено ли медиа ли медиа для канала.
     *
     * @param channel канал
     * @return медиа выключено - <b>true</b> иначе <b>false</b>
     */
    private boolean isMediaDisabled(Channel channel) {
        return channel != null &&
                StringUtils.isNotEmpty(channel.getUrl());
    }

    /**
     * Получаем URL для воспроизведения которого происходит авторизация на основе потоковой авторизации.
     *
     * @param url           URL
     * @param device        устройство, которое запрашивает ресурс
     * @param cachedChannel кэшированный канал
     * @return URL защищенный токеном потоковой авторизации
     */
    private String getTokenProtectedURL(String url, Device device, ChannelCachedDto cachedChannel) {
        // Loads the Channel entity, because the auth flag and the text name used for the token are
        // read from it.
        Channel channel = channelRepository.getOne(cachedChannel.getId());

        return getTokenProtectedURL(url, device, channel);
    }

    /**
     * Функция для получения URL для воспроизведения которого происходит авторизация на основе потоковой авторизации.
     *
     * @param url     URL
     * @param device  устройство, которое запрашивает ресурс
     * @param channel канал
     * @return URL защищенный токеном потоковой авторизации
     */
    private String getTokenProtectedURL(String url, Device device, Channel channel) {
        if (url == null)
            return null;

        // A token is added only when both the device's provider and the channel enable Flussonic
        // auth. It is generated from the channel's text name and the device.
        boolean isTokenNeeded = device.getProvider().isFlussonicAuthEnabled() && channel.isFlussonicAuthEnabled();
        if (isTokenNeeded) {
            return addQueryArgument(
                    url,
                    "token=" + streamingAuthService.generateToken(channel.getTextName(), device),
                    false
            );

        } else {
            return url;
        }
    }

    /**
     * Функция добавления Get параметров
     *
     * @param url                 URL
     * @param queryArgument       аргументы запроса
     * @param replaceResourceName нужно ли заменять название ресурса
     * @return URL с добавление get аргументов
     */
    private String addQueryArgument(String url, String queryArgument, boolean replaceResourceName) {
        if (replaceResourceName) {
            if (url.contains("?")) {
                String[] uriParts = StringUtils.split(url, "?");

                String baseUrl = uriParts[0];
                String pathInfo = uriParts[1];
                return baseUrl.substring(0, baseUrl.lastIndexOf("/")) + queryArgument + "&" + pathInfo;
            } else {
                return url.substring(0, url.lastIndexOf("/")) + queryArgument;
            }
        } else {
            if (url.contains("?")) {
                return url + "&" + queryArgument;
            } else {
                return url + "?" + queryArgument;
            }
        }
    }
}
