/*
 * Serves the TV channel list and EPG data to devices over the TVIP JSON API. Each handler resolves
 * the current device and its authorisation flags and turns them into a tariff hash. It then
 * fetches the channel list for that hash from ChannelCacheRepository, and the EPG handlers serve
 * only channels found in that list. Cached channels and EPG events are rewritten against the
 * current request's root URL. They are then wrapped with versions from the inherited
 * configurationService. The request itself is read from RequestContextHolder, so the helpers work
 * only on a thread that is handling an HTTP request.
 */
package ru.elrinex.middleware.api.tvipapi.controller;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import ru.elrinex.middleware.api.tvipapi.AbstractTvipApiController;
import ru.elrinex.middleware.api.tvipapi.dto.ChannelDto;
import ru.elrinex.middleware.api.tvipapi.dto.EpgEventDto;
import ru.elrinex.middleware.api.tvipapi.dto.ShortEpgDto;
import ru.elrinex.middleware.api.tvipapi.exception.TvipApiAuthenticationRequiredException;
import ru.elrinex.middleware.api.tvipapi.exception.TvipApiEpgNotFoundException;
import ru.elrinex.middleware.api.tvipapi.exception.TvipApiWrongSyntaxException;
import ru.elrinex.middleware.api.tvipapi.mapper.TvMapper;
import ru.elrinex.middleware.api.tvipapi.resource.TvResource;
import ru.elrinex.middleware.api.tvipapi.response.TvipApiFailedResponse;
import ru.elrinex.middleware.api.tvipapi.response.TvipApiResponse;
import ru.elrinex.middleware.api.tvipapi.response.TvipApiSuccessResponse;
import ru.elrinex.middleware.api.tvipapi.result.ChannelsResult;
import ru.elrinex.middleware.api.tvipapi.result.DeviceAuthState;
import ru.elrinex.middleware.api.tvipapi.result.EpgResult;
import ru.elrinex.middleware.api.tvipapi.result.ShortEpgResult;
import ru.elrinex.middleware.dto.cached.ChannelCachedDto;
import ru.elrinex.middleware.dto.cached.FavoriteGroupCachedDto;
import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.repository.ChannelRepository;
import ru.elrinex.middleware.repository.cache.ChannelCacheRepository;
import ru.elrinex.middleware.repository.cache.EpgEventCacheRepository;
import ru.elrinex.middleware.repository.cache.FavoriteGroupCacheRepository;
import ru.elrinex.middleware.repository.cache.TariffCacheRepository;
import ru.elrinex.middleware.services.auth.AuthService;
import ru.elrinex.middleware.services.media.MediaFacade;
import ru.elrinex.middleware.services.provider.ProviderMatch;
import ru.elrinex.middleware.services.provider.ProviderResolverService;
import ru.elrinex.middleware.util.DateProvider;
import ru.elrinex.middleware.util.FakeEpgHandler;
import ru.elrinex.middleware.util.cache.EntityCacheManager;
import ru.elrinex.middleware.util.cache.EntityInMemoryCacheStorage;
import ru.elrinex.middleware.util.image.RootUrlFilterConverter;
import ru.elrinex.spring.UrlUtils;

@RestController
public class TvController extends AbstractTvipApiController implements TvResource {

    private static Logger logger = LogManager.getLogger();

    private final TvMapper tvMapper;
    private final DateProvider dateProvider;
    private final ProviderResolverService providerResolverService;
    private final EntityInMemoryCacheStorage entityInMemoryCacheStorage;
    private final EntityCacheManager entityCacheManager;
    private final ChannelCacheRepository channelCacheRepository;
    private final EpgEventCacheRepository epgEventCacheRepository;
    private final FavoriteGroupCacheRepository favoriteGroupCacheRepository;
    private final TariffCacheRepository tariffCacheRepository;
    private final ChannelRepository channelRepository;
    private final AuthService authService;
    private final MediaFacade mediaFacade;
    private final FakeEpgHandler fakeEpgHandler;

    @Autowired
    public TvController(TvMapper tvMapper, DateProvider dateProvider, ProviderResolverService providerResolverService,
                        EntityInMemoryCacheStorage entityInMemoryCacheStorage, ChannelCacheRepository channelCacheRepository,
                        EpgEventCacheRepository epgEventCacheRepository,
                        FavoriteGroupCacheRepository favoriteGroupCacheRepository,
                        TariffCacheRepository tariffCacheRepository, EntityCacheManager entityCacheManager,
                        ChannelRepository channelRepository, AuthService authService, MediaFacade mediaFacade,
                        FakeEpgHandler fakeEpgHandler) {
        super();

        this.tvMapper = tvMapper;
        this.dateProvider = dateProvider;
        this.providerResolverService = providerResolverService;
        this.authService = authService;
        this.mediaFacade = mediaFacade;
        this.fakeEpgHandler = fakeEpgHandler;
        this.entityInMemoryCacheStorage = entityInMemoryCacheStorage;
        this.channelCacheRepository = channelCacheRepository;
        this.epgEventCacheRepository = epgEventCacheRepository;
        this.favoriteGroupCacheRepository = favoriteGroupCacheRepository;
        this.tariffCacheRepository = tariffCacheRepository;
        this.entityCacheManager = entityCacheManager;
        this.channelRepository = channelRepository;
    }

    /**
     * Builds the channel list for the device's tariffs. A device whose content is prohibited, and
     * which cannot get content through quick binding, receives a failed response rather than an
     * error.
     */
    @Override
    @PreAuthorize("hasRole('ROLE_DEVICE_UNAUTHORIZED')")
    @RequestMapping(name = "channels", value = "/json/channels.json", method = RequestMethod.GET)
    public TvipApiResponse<ChannelsResult> channels() {
        DeviceAuthState deviceAuthState = remoteDeviceService.getDeviceAuthState();
        logger.debug("Channels requested. Authorisation state: {}", deviceAuthState);

        Device device = remoteDeviceService.getCurrentDevice();

        // Quick-bind eligibility combines the auth state with whether AuthService allows the
        // quick-bind procedure for this device. When it is true, the prohibition check is bypassed
        // and the device is treated as authorised below.
        boolean contentAllowedForQuickBind = deviceAuthState
                .isContentAllowedForQuickBind(device, authService.quickBindProcedureAllowed(device));

        if (!contentAllowedForQuickBind && deviceAuthState.isContentProhibited()) {
            // The failed result carries one less than the current channel list version, an empty
            // hash and empty channel and favourite lists. It still includes the EPG version and
            // age groups, so its version differs from what a successful call returns at the same
            // moment.
            ChannelsResult result = new ChannelsResult(
                    getChannelsVersion() - 1, "", getEpgVersion(),
                    new ArrayList<>(), new ArrayList<>(), entityInMemoryCacheStorage.getAgeGroupDtos()
            );
            return new TvipApiFailedResponse<>("channels", result);
        }

        logger.debug("Channels requested by {}. Authorisation state: {}", device, deviceAuthState);

        // Example: a device that is not authorised but qualifies for quick bind gets isAuthorized
        // true here. It therefore receives the tariff hash and channels of an authorised device.
        boolean isAuthorized = deviceAuthState.isDeviceAuthorized() || contentAllowedForQuickBind;
        boolean isFreeChannelsAllowed = deviceAuthState.isDeviceFreeChannelsAllowed();

        // This single hash is passed to getChannels and preloadFutureShortEpg and is returned in
        // the result. The list, the preloaded short EPG and the client's hash therefore all refer
        // to one tariff set.
        String tariffsHash = getTariffsHash(device, isAuthorized, isFreeChannelsAllowed);
        List<ChannelCachedDto> channels = channelCacheRepository
                .getChannels(tariffsHash, device, isAuthorized, isFreeChannelsAllowed);
        // Warms the future short EPG for exactly the channels about to be returned, under the same
        // tariff hash.
        entityCacheManager.preloadFutureShortEpg(tariffsHash, channels);

        List<FavoriteGroupCachedDto> favoriteGroups = favoriteGroupCacheRepository.findForChannels(channels);

        String rootUrl = getRootUrl();
        // The provider match for the incoming request decides, together with the device, which
        // media each channel keeps in the mapping below.
        ProviderMatch providerMatch = providerResolverService.lookupProvider(getHttpServletRequest());

        // Each cached channel is mapped to a ChannelDto, filtered for media against the device and
        // provider, then rewritten against the root URL. The sequential stream keeps the mapper's
        // order.
        List<ChannelDto> readyChannels = tvMapper.mapChannelCacheDtos(channels)
                .stream()
                .map(channelDto -> mediaFacade.filterWithMedia(channelDto, device, providerMatch))
                .map(channelDto -> RootUrlFilterConverter.filterChannelDtoWithRootUrl(channelDto, rootUrl))
                .collect(Collectors.toList());

        ChannelsResult result = new ChannelsResult(
                getChannelsVersion(), tariffsHash, getEpgVersion(),
                readyChannels, tvMapper.mapFavoriteGroupDtos(favoriteGroups),
                entityInMemoryCacheStorage.getAgeGroupDtos()
        );

        return new TvipApiSuccessResponse<>("channels", result);
    }

    /**
     * Returns one day of EPG for one channel from the device's tariff list. dateString is parsed
     * by DateProvider, and extended defaults to true.
     */
    @Override
    @PreAuthorize("hasAnyRole('ROLE_DEVICE_AUTHORIZED', 'ROLE_FREE_CHANNEL_TARIFF_ENABLED')")
    @RequestMapping(name = "epg", value = "/json/epg/{channelId}/{dateString}.json", method = RequestMethod.GET)
    public TvipApiResponse<EpgResult> epg(@PathVariable("channelId") int channelId,
                                          @PathVariable("dateString") String dateString,
                                          @RequestParam(value="extended", defaultValue = "true") Boolean extended) {
        Device device = remoteDeviceService.getCurrentDevice();
        logger.debug("EPG requested by {}.", device);

        boolean isAuthorized = remoteDeviceService.isDeviceAuthorized();
        boolean isFreeChannelsAllowed = remoteDeviceService.isDeviceFreeChannelAccessGranted();

        // The channel check runs before the date is parsed. A channel outside the device's list
        // therefore fails with an authentication error even when the date is malformed.
        ChannelCachedDto channelDto = getChannel(channelId, device, isAuthorized, isFreeChannelsAllowed);

        Date epgDate;
        try {
            epgDate = dateProvider.getEpgDate(dateString);
        } catch (ParseException e) {
            // A ParseException becomes a wrong-syntax API error. The log names yyyy-MM-dd as the
            // expected path format.
            logger.error("Date {} is unknown, must be {}", dateString, "yyyy-MM-dd");
            throw new TvipApiWrongSyntaxException("Unknown date format");
        }

        // The cache is queried with the raw path id. getChannel has already matched it to
        // channelDto.getId(), so the result's channel id equals the requested one.
        List<EpgEventDto> channelEpg = epgEventCacheRepository.getEpg(channelId, epgDate);

        boolean channelEpgExists = CollectionUtils.isNotEmpty(channelEpg);
        boolean reestablishEpgContinuityEnabled = configurationService.isReestablishEpgContinuityEnabled();

        // There are three outcomes. If events exist, the result is populated. If there are none
        // and continuity is disabled, or the date falls before the channel's earliest date,
        // EPG-not-found is thrown. Otherwise an empty result is returned.
        EpgResult result = null;
        if (channelEpgExists) {
            List<EpgEventDto> filteredChannelEpg = RootUrlFilterConverter
                    .filterEpgWithRootUrl(channelEpg, getRootUrl(), extended);
            result = new EpgResult(
                    getEpgVersion(), channelDto.getId(), epgDate,
                    filteredChannelEpg, entityInMemoryCacheStorage.getAgeGroupDtos()
            );
        } else {
            if (!reestablishEpgContinuityEnabled) {
                throw new TvipApiEpgNotFoundException("No EPG events found");
            }
            // getOne gives a JPA reference to the channel. From it, MediaFacade works out the
            // earliest date, which bounds how far back an empty day is still answered.
            Date earlyDateForChannel = mediaFacade.getEarlyDateForChannel(channelRepository.getOne(channelId));
            // Example: with earliest date D, the day before D compares below 0 and throws. D
            // itself compares as 0 and falls through to an empty event list.
            if (epgDate.compareTo(earlyDateForChannel) < 0) {
                throw new TvipApiEpgNotFoundException("No EPG events found");
            }
            result = new EpgResult(
                    getEpgVersion(), channelDto.getId(), epgDate, new ArrayList<>(),
                    entityInMemoryCacheStorage.getAgeGroupDtos()
            );
        }

        // Continuity handling applies to both the populated and the empty result. With the setting
        // on, even an empty day passes through fakeEpgHandler before it is returned.
        if (reestablishEpgContinuityEnabled) {
            fakeEpgHandler.reestablishEpgContinuity(result);
        }

        return new TvipApiSuccessResponse<>("epg", result);
    }

    /**
     * Returns short EPG for a single channel in the device's list. count and offset are optional
     * and are passed on as null when absent.
     */
    @Override
    @PreAuthorize("hasAnyRole('ROLE_DEVICE_AUTHORIZED', 'ROLE_FREE_CHANNEL_TARIFF_ENABLED')")
    @RequestMapping(name = "short_epg_channel", value = "/json/short_epg/{channelId}/epg.json", method = RequestMethod.GET)
    public TvipApiResponse<ShortEpgResult> shortEpgByChannel(@PathVariable("channelId") int channelId,
                                                             @RequestParam(value = "count", required = false) Integer count,
                                                             @RequestParam(value = "offset", required = false) Integer offset,
                                                             @RequestParam(value = "extended", defaultValue = "true") Boolean extended) {
        Device device = remoteDeviceService.getCurrentDevice();
        logger.debug("ShortEpgChannel requested by {}.", device);

        boolean isAuthorized = remoteDeviceService.isDeviceAuthorized();
        boolean isFreeChannelsAllowed = remoteDeviceService.isDeviceFreeChannelAccessGranted();

        ChannelCachedDto channel = getChannel(channelId, device, isAuthorized, isFreeChannelsAllowed);

        Date date = dateProvider.getNowPlusMinute();
        List<EpgEventDto> channelShortEpg = epgEventCacheRepository
                .getShortEpgForChannel(channel.getId(), date, count, offset);

        // Both a null and an empty list end in EPG-not-found, so this handler never returns a
        // short EPG response with no events.
        if (channelShortEpg == null || channelShortEpg.isEmpty()) {
            throw new TvipApiEpgNotFoundException("No EPG events found");
        }

        List<EpgEventDto> filteredChannelShortEpg = RootUrlFilterConverter
                .filterEpgWithRootUrl(channelShortEpg, getRootUrl(), extended);

        List<ShortEpgDto> shortEpg = new ArrayList<>();
        // The result holds a list of per-channel entries, so the single channel becomes a
        // one-element list.
        shortEpg.add(new ShortEpgDto(channel.getId(), filteredChannelShortEpg));

        ShortEpgResult result = new ShortEpgResult(
                getEpgVersion(), shortEpg, entityInMemoryCacheStorage.getAgeGroupDtos()
        );

        return new TvipApiSuccessResponse<>("short_epg", result);
    }

    /**
     * Returns short EPG for the device's channel list, optionally narrowed by channel_ids.
     * base_time, count and offset are optional, and DateProvider turns base_time into the
     * reference datetime.
     */
    @Override
    @PreAuthorize("hasAnyRole('ROLE_DEVICE_AUTHORIZED', 'ROLE_FREE_CHANNEL_TARIFF_ENABLED')")
    @RequestMapping(name = "short_epg_hash", value = "/json/short_epg/{channelsHash}.json", method = RequestMethod.GET)
    public TvipApiResponse<ShortEpgResult> shortEpgByHash(@PathVariable("channelsHash") String channelsHash,
                                                          @RequestParam(value = "channel_ids", required = false) List<Integer> channelIds,
                                                          @RequestParam(value = "base_time", required = false) Long baseTime,
                                                          @RequestParam(value = "count", required = false) Integer count,
                                                          @RequestParam(value = "offset", required = false) Integer offset,
                                                          @RequestParam(value = "extended", defaultValue = "true") Boolean extended) {

        Device device = remoteDeviceService.getCurrentDevice();
        logger.debug("ShortEpgByHash requested by {}.", device);

        String rootURL = getRootUrl();
        boolean isAuthorized = remoteDeviceService.isDeviceAuthorized();
        boolean isFreeChannelsAllowed = remoteDeviceService.isDeviceFreeChannelAccessGranted();

        String tariffsHash = getTariffsHash(device, isAuthorized, isFreeChannelsAllowed);
        List<ChannelCachedDto> channels = channelCacheRepository.getChannels(tariffsHash, device, isAuthorized,
                isFreeChannelsAllowed);

        // A null or empty channel_ids keeps all of the device's channels. Otherwise, only channels
        // that are both requested and in the list survive. Example: requesting 5 and 99 when only
        // 5 is allowed yields short EPG for 5 alone.
        if (channelIds != null && !channelIds.isEmpty()) {
            channels = channels.stream()
                    .filter(channel -> channelIds.contains(channel.getId()))
                    .collect(Collectors.toList());
            if (channels.isEmpty()) { // requested channels not allowed or not exists
                throw new TvipApiEpgNotFoundException("No EPG events found");
            }
        }

        // base_time may be null here; DateProvider converts it into the reference datetime passed
        // along with the tariff hash and channels.
        List<ShortEpgDto> shortEpg = epgEventCacheRepository.getShortEpg(
                tariffsHash, channels, dateProvider.getShortEpgDatetime(baseTime), count, offset
        );

        if (shortEpg == null || shortEpg.isEmpty()) {
            throw new TvipApiEpgNotFoundException("No EPG events found");
        }

        List<ShortEpgDto> filteredShortEpg = RootUrlFilterConverter.filterShortEpgWithRootUrl(shortEpg, rootURL, extended);

        ShortEpgResult result = new ShortEpgResult(
                getEpgVersion(), filteredShortEpg, entityInMemoryCacheStorage.getAgeGroupDtos()
        );

        return new TvipApiSuccessResponse<>("short_epg", result);
    }

    /**
     * Resolves a requested channel id against the channel list for the device's tariff hash and
     * returns the cached entry. If the id is absent, it throws an authentication-required error
     * naming that id.
     */
    private ChannelCachedDto getChannel(Integer channelId, Device device, boolean authorized, boolean freeChannelsAllowed) {
        ChannelCachedDto channel = null;

        String tariffsHash = getTariffsHash(device, authorized, freeChannelsAllowed);
        List<ChannelCachedDto> cachedChannels = channelCacheRepository.getChannels(tariffsHash, device, authorized,
                freeChannelsAllowed);
        // This is a linear scan that takes the first match. The list is fetched again on every
        // call, so shortEpgByChannel and epg each do their own lookup.
        for (ChannelCachedDto cachedChannel: cachedChannels) {
            if (channelId.equals(cachedChannel.getId())) {
                channel = cachedChannel;
                break;
            }
        }

        // Без этой проверки можно спокойно получить EPG по всем имеющимся каналам, имея пустой пакет
        if (channel == null) {
            throw new TvipApiAuthenticationRequiredException("Not allowed channel: " + channelId);
        }

        return channel;
    }

    /**
     * The hash depends on the device and both flags. Every caller here passes the same flags to
     * ChannelCacheRepository.getChannels, so the hash and the channel list match.
     */
    private String getTariffsHash(Device device, boolean authorized, boolean freeChannelsAllowed) {
        return tariffCacheRepository.getTariffsHash(device, authorized, freeChannelsAllowed);
    }

    private Integer getChannelsVersion() {
        return configurationService.getChannelListVersion();
    }

    private Integer getEpgVersion() {
        return configurationService.getEpgVersion();
    }

    /**
     * Derived from the current request by UrlUtils and used to rewrite URLs in channels and EPG
     * events.
     */
    private String getRootUrl() {
        return UrlUtils.getRootUrl(getHttpServletRequest());
    }

    /**
     * RequestContextHolder.currentRequestAttributes throws IllegalStateException when no request
     * is bound to the current thread. This helper is therefore usable only while a request is
     * being handled.
     */
    private HttpServletRequest getHttpServletRequest() {
        return ((ServletRequestAttributes)RequestContextHolder.currentRequestAttributes()).getRequest();
    }

}
