/*
 * Serves the DRM key server's calls: registering and unregistering itself, and fetching a device's
 * channel access rights. Each endpoint requires the key server role and takes the calling
 * CasServer from the authentication token in the Spring Security context. When no such token is
 * present, the request ends with status 500. The access info call looks up the device by its auth
 * key, builds the channel list from the channel and tariff caches using flags taken from the
 * device's state, and returns the device's user data with one access entry per channel.
 */
package ru.elrinex.middleware.api.drm.controller;

import static ru.elrinex.middleware.api.drm.DrmApiPaths.ACCESS_INFO_PATH;
import static ru.elrinex.middleware.api.drm.DrmApiPaths.BASE_PATH;
import static ru.elrinex.middleware.api.drm.DrmApiPaths.SUBSCRIBE_PATH;
import static ru.elrinex.middleware.api.drm.DrmApiPaths.UNSUBSCRIBE_PATH;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import ru.elrinex.cas.models.AccessInfoDto;
import ru.elrinex.cas.models.UserDto;
import ru.elrinex.middleware.api.drm.mapper.UserInfoMapper;
import ru.elrinex.middleware.dto.cached.ChannelCachedDto;
import ru.elrinex.middleware.model.AbstractSubscription;
import ru.elrinex.middleware.model.CasServer;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.repository.DeviceRepository;
import ru.elrinex.middleware.repository.cache.ChannelCacheRepository;
import ru.elrinex.middleware.repository.cache.TariffCacheRepository;
import ru.elrinex.middleware.security.token.CasServerAuthenticationToken;
import ru.elrinex.middleware.services.cas.CasManagementService;
import ru.elrinex.middleware.services.device.DeviceStatusResolver;

@RestController
@RequestMapping(path = BASE_PATH)
public class CasController {

    private static final Logger logger = LogManager.getLogger();

    private final DeviceRepository deviceRepository;
    private final CasManagementService casManagementService;
    private final DeviceStatusResolver deviceStatusResolver;
    private final UserInfoMapper userInfoMapper;
    private final ChannelCacheRepository channelCacheRepository;
    private final TariffCacheRepository tariffCacheRepository;

    @Autowired
    public CasController(DeviceRepository deviceRepository,
                         CasManagementService casManagementService,
                         DeviceStatusResolver deviceStatusResolver,
                         UserInfoMapper userInfoMapper,
                         ChannelCacheRepository channelCacheRepository,
                         TariffCacheRepository tariffCacheRepository) {
        this.deviceRepository = deviceRepository;
        this.casManagementService = casManagementService;
        this.deviceStatusResolver = deviceStatusResolver;
        this.userInfoMapper = userInfoMapper;
        this.channelCacheRepository = channelCacheRepository;
        this.tariffCacheRepository = tariffCacheRepository;
    }

    /**
     * Обработка запроса на регистрацию провайдера КЗ.
     * @return Ответ http-сервера
     */
    @PreAuthorize("hasRole('ROLE_KEY_SERVER')")
    @RequestMapping(name = "subscribe",
            path = SUBSCRIBE_PATH,
            method = RequestMethod.GET)
    public ResponseEntity subscribe() {
        // A role check alone does not guarantee the authentication is a
        // CasServerAuthenticationToken, so a missing CAS server is handled explicitly.
        CasServer casServer = getCasServer();
        if (casServer == null) {
            return new ResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR);
        } else {
            casManagementService.subscribeCasServer(casServer);
            // Successful registration answers 204 with no body.
            return new ResponseEntity(HttpStatus.NO_CONTENT);
        }
    }

    /**
     * Обработка запроса на отмену регистрации провайдера КЗ.
     * @return Ответ http-сервера
     */
    @PreAuthorize("hasRole('ROLE_KEY_SERVER')")
    @RequestMapping(name = "unsubscribe",
            path = UNSUBSCRIBE_PATH,
            method = RequestMethod.GET)
    public ResponseEntity unsubscribe() {
        CasServer casServer = getCasServer();
        if (casServer == null) {
            return new ResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR);
        } else {
            casManagementService.unsubscribeCasServer(casServer);
            // Unregistration answers 205 instead of 204.
            return new ResponseEntity(HttpStatus.RESET_CONTENT);
        }
    }

    /**
     * Обработка запроса на получение информации о правах доступа устройства.
     * @return Ответ http-сервера
     */
    @PreAuthorize("hasRole('ROLE_KEY_SERVER')")
    @RequestMapping(name = "get_access_info",
            path = ACCESS_INFO_PATH,
            method = RequestMethod.GET)
    public ResponseEntity<UserDto> getAccessInfo(@PathVariable("token") String token) {
        CasServer casServer = getCasServer();
        if (casServer == null) {
            return new ResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR);
        }
        // Requesting access info also registers the calling key server, so a server that skipped
        // subscribe is still registered here.
        casManagementService.subscribeCasServer(casServer);

        Device device = deviceRepository.findByAuthkey(token);
        // Devices without a unique id are treated as unknown; the caller gets 406 with an empty
        // UserDto rather than an error without a body.
        if (device == null || device.getUniqueId() == null) {
            logger.debug("{} not found for {}. ", device, token);
            return new ResponseEntity(new UserDto(), HttpStatus.NOT_ACCEPTABLE);
        }

        // Both state flags are passed to the channel cache, and the authorization flag is also
        // passed to the tariff cache, so the device's state decides which channels and
        // subscription periods are visible.
        boolean isAuthorized = deviceStatusResolver.isDeviceAuthorizedByState(device);
        boolean isFreeChannelsAllowed = deviceStatusResolver.isDeviceFreeChannelAccessGrantedByState(device);

        List<ChannelCachedDto> channels = channelCacheRepository.getChannels(device, isAuthorized, isFreeChannelsAllowed);
        // Mapping starts from an empty list; the loop below appends to userDto.accessInfoList,
        // which therefore must be non-null and mutable after mapping.
        UserDto userDto = userInfoMapper.mapDevice(device, Collections.emptyList());
        List<AccessInfoDto> accessInfoDtoList = userDto.accessInfoList;
        for (ChannelCachedDto cachedChannel : channels) {
            AccessInfoDto accessInfoDto = new AccessInfoDto();
            // Channels are identified to the key server by their text name, not their numeric id.
            accessInfoDto.contentId = cachedChannel.getTextName();
            // The subscription lookup is per channel id; a channel with no matching subscription
            // still gets an entry, only without start or end dates.
            AbstractSubscription channelSubscriptionData = tariffCacheRepository.getChannelSubscriptionData(device, isAuthorized, cachedChannel.getId());
            if (channelSubscriptionData != null) {
                Date startDate = channelSubscriptionData.getStart();
                if (startDate != null) {
                    // Dates are sent as epoch milliseconds; for example, a stop Date one second
                    // after the epoch becomes endDate 1000.
                    accessInfoDto.startDate = startDate.getTime();
                }
                Date stopDate = channelSubscriptionData.getStop();
                if (stopDate != null) {
                    accessInfoDto.endDate = stopDate.getTime();
                }
            }
            accessInfoDtoList.add(accessInfoDto);
        }
        return new ResponseEntity<>(userDto, HttpStatus.OK);
    }


    /**
     * Returns the principal of a CasServerAuthenticationToken, or null for any other
     * authentication or none at all.
     */
    private CasServer getCasServer() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        if (authentication instanceof CasServerAuthenticationToken) {
            CasServerAuthenticationToken token = (CasServerAuthenticationToken) authentication;
            return token.getPrincipal();
        } else {
            return null;
        }
    }

    private HttpServletRequest getHttpServletRequest() {
        return ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
    }

}
