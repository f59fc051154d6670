/*
 * Serves two TVIP API endpoints that report server settings and account details to the current
 * device. Each result is wrapped in a TvipApiSuccessResponse whose type string equals the mapping
 * name. The device comes from remoteDeviceService, which this class inherits along with
 * deviceRepository and commonMapper from AbstractTvipApiController. serverInfo requires the
 * unauthorized-device role and userInfo the authorized one. Errors thrown here, such as a missing
 * account, become JSON through TvipApiControllerAdvice, which covers this package.
 */
package ru.elrinex.middleware.api.tvipapi.controller;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import ru.elrinex.middleware.ApplicationConfigProperties;
import ru.elrinex.middleware.api.tvipapi.AbstractTvipApiController;
import ru.elrinex.middleware.api.tvipapi.exception.TvipApiNotFoundException;
import ru.elrinex.middleware.api.tvipapi.resource.InfoResource;
import ru.elrinex.middleware.api.tvipapi.response.TvipApiResponse;
import ru.elrinex.middleware.api.tvipapi.response.TvipApiSuccessResponse;
import ru.elrinex.middleware.api.tvipapi.result.ServerInfoResult;
import ru.elrinex.middleware.api.tvipapi.result.UserInfoResult;
import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.util.cache.EntityInMemoryCacheStorage;
import ru.elrinex.spring.UrlUtils;
import ru.elrinex.support.utils.TvipUtils;

@RestController
public class InfoController extends AbstractTvipApiController implements InfoResource {
    private static Logger logger = LogManager.getLogger();
    // смещение часового пояса сервера в секундах
    private static final int TMZ_OFFSET = new GregorianCalendar().get(Calendar.ZONE_OFFSET) / 1000;
    private final ApplicationConfigProperties applicationConfigProperties;
    private final ConfigurationService configurationService;
    private final EntityInMemoryCacheStorage entityInMemoryCacheStorage;

    @Autowired
    public InfoController(
            ApplicationConfigProperties applicationConfigProperties,
            ConfigurationService configurationService,
            EntityInMemoryCacheStorage entityInMemoryCacheStorage) {
    this.applicationConfigProperties = applicationConfigProperties;
        this.configurationService = configurationService;
        this.entityInMemoryCacheStorage = entityInMemoryCacheStorage;
    }

    @Override
    @PreAuthorize("hasRole('ROLE_DEVICE_UNAUTHORIZED')")
    @RequestMapping(value = {"/json/server_info.json", "/json/serverinfo.json"}, name = "server_info", method = RequestMethod.GET)
    public TvipApiResponse<ServerInfoResult> serverInfo() {
        Device device = remoteDeviceService.getCurrentDevice();

        // Null when WebSocket support is disabled, and passed into the result as is.
        String rootUrl = getWsRootUrl();
        // The arguments are positional, so their order must match the ServerInfoResult
        // constructor; the current time is sent as Unix time and the zone offset in seconds.
        ServerInfoResult result = new ServerInfoResult(
                1,
                device.getProvider().getProviderName(),
                TvipUtils.toUnixTime(new Date()),
                true,
                configurationService.getChannelListUpdateInterval(),
                commonMapper.mapPollParameters(remoteDeviceService.getPollParameters(device)),
                TMZ_OFFSET,
                device.getIpaddr(),
                entityInMemoryCacheStorage.getCasConfigDtos(),
                rootUrl,
                true,
                configurationService.getShortEpgUpdateInterval()
        );

        return new TvipApiSuccessResponse<>("server_info", result);
    }

    @Override
    @PreAuthorize("hasRole('ROLE_DEVICE_AUTHORIZED')")
    @RequestMapping(value = "/json/user_info.json", name = "user_info", method = RequestMethod.GET)
    public TvipApiResponse<UserInfoResult> userInfo() {
        Device device = remoteDeviceService.getCurrentDevice();
        // Reloads the device by id through deviceRepository, so the account and its devices are
        // read from the repository rather than from the object remoteDeviceService returned.
        device = deviceRepository.findOne(device.getId());
        Account account = device.getAccount();
        // A device with no account yields TvipApiNotFoundException, which the advice reports under
        // the name user_info.
        if (account == null) {
            throw new TvipApiNotFoundException("Device [" + device.getId() + "]  is not belongs to any account");
        }
        UserInfoResult result = new UserInfoResult(
                account.getFullname(),
                account.getContractInfo(),
                account.isEnabled(),
                account.getDeviceCountLimit(),
                account.getDevices().size()
        );
        deviceRepository.save(device);

        return new TvipApiSuccessResponse<>("user_info", result);
    }

    private String getWsRootUrl() {
        // Returns null rather than a URL when WebSocket support is off.
        if (!configurationService.isWebSocketSupportEnabled()) {
            return null;
        }
        // получаем root от HTTP Url
        String httpRootUrl = UrlUtils.getRootUrl(((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest());
        // заменяем HTTP-схему на схему веб-сокета
        String httpPrefix = applicationConfigProperties.getHttpProtocolPrefix();
        String wsPrefix = applicationConfigProperties.getWsProtocolPrefix();
        // wss://host.example/tms-websocket
        return httpRootUrl.replaceAll(httpPrefix, wsPrefix) + "/tms-websocket";
    }
}
