/*
 * Keeps a per-device WebSocket-connected flag up to date from STOMP session events and answers
 * online and WebSocket questions from the device cache. The connect and subscribe handlers set the
 * flag on the stored Device, and the disconnect handler clears it. Each change is saved and then
 * pushed to the cached RemoteDevice through EntityCacheManager. isDeviceOnline and
 * isWebSocketAllowed read only that cache, so they see a flag change only after the refresh that
 * follows the save.
 */
package ru.elrinex.middleware.services.device;

import java.security.Principal;
import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.messaging.SessionConnectedEvent;
import org.springframework.web.socket.messaging.SessionDisconnectEvent;
import org.springframework.web.socket.messaging.SessionSubscribeEvent;
import org.springframework.web.socket.messaging.SessionUnsubscribeEvent;

import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.repository.DeviceRepository;
import ru.elrinex.middleware.security.token.RemoteDeviceAuthenticationToken;
import ru.elrinex.middleware.util.DateProvider;
import ru.elrinex.middleware.util.cache.EntityCacheManager;
import ru.elrinex.middleware.util.cache.EntityCacheStorage;

@Component
public class WebSocketService {

    private static final Logger logger = LogManager.getLogger();

    private final ConfigurationService configurationService;
    private final DateProvider dateProvider;
    private final DeviceRepository deviceRepository;
    private final EntityCacheStorage entityCacheStorage;
    private final EntityCacheManager entityCacheManager;


    @Autowired
    public WebSocketService(ConfigurationService configurationService,
                            DateProvider dateProvider,
                            DeviceRepository deviceRepository,
                            EntityCacheStorage entityCacheStorage,
                            EntityCacheManager entityCacheManager) {
        this.configurationService = configurationService;
        this.dateProvider = dateProvider;
        this.deviceRepository = deviceRepository;
        this.entityCacheStorage = entityCacheStorage;
        this.entityCacheManager = entityCacheManager;
    }

    @EventListener({SessionConnectedEvent.class})
    @Async
    public void registerWsConnection(SessionConnectedEvent event) {
        RemoteDeviceAuthenticationToken token = (RemoteDeviceAuthenticationToken) event.getUser();

        RemoteDevice remoteDevice = token.getPrincipal();
        logger.debug("{} received for {}.", event, remoteDevice);

        final String uniqueId = remoteDevice.getUniqueId();

        // The Device is looked up fresh by unique id, and enableWsConnectionMode dereferences it,
        // so a device must exist for this id.
        Device device = deviceRepository.findByUniqueId(uniqueId);
        enableWsConnectionMode(device);

        logger.debug("Registered connection via WebSocket. Client unique ID {}", uniqueId);
    }

    @EventListener({SessionSubscribeEvent.class})
    @Async
    public void registerWsSessionSubscribeEvent(SessionSubscribeEvent event) {
        Principal principal = event.getUser();
        if (principal instanceof RemoteDeviceAuthenticationToken) {
            RemoteDeviceAuthenticationToken token = (RemoteDeviceAuthenticationToken) principal;
            RemoteDevice remoteDevice = token.getPrincipal();

            final String uniqueId = remoteDevice.getUniqueId();

            Device device = deviceRepository.findByUniqueId(uniqueId);
            // Subscribing also sets the flag, so it is set even if the connect event did not set
            // it. A flag that is already set causes no further save.
            enableWsConnectionMode(device);

            logger.debug("{} received for {}.", event, remoteDevice);
        } else {
            logger.error("Wrong principal: event {}, principal {}.", event, principal);
        }
    }

    /**
     * Unsubscribing only logs and leaves the WebSocket flag as it is. Only a disconnect clears the
     * flag.
     */
    @EventListener({SessionUnsubscribeEvent.class})
    @Async
    public void registerWsSessionUnsubscribeEvent(SessionUnsubscribeEvent event) {
        Principal principal = event.getUser();
        if (principal instanceof RemoteDeviceAuthenticationToken) {
            RemoteDeviceAuthenticationToken token = (RemoteDeviceAuthenticationToken) principal;
            RemoteDevice remoteDevice = token.getPrincipal();

            logger.debug("{} received for {}.", event, remoteDevice);
        } else {
            logger.error("Wrong principal: event {}, principal {}.", event, principal);
        }
    }

    @EventListener({SessionDisconnectEvent.class})
    @Async
    public void registerWsDisconnection(SessionDisconnectEvent event) {

        Principal principal = event.getUser();
        if (principal instanceof RemoteDeviceAuthenticationToken) {
            RemoteDeviceAuthenticationToken token = (RemoteDeviceAuthenticationToken) principal;
            RemoteDevice remoteDevice = token.getPrincipal();

            logger.debug("{} received for {}. Source {}", event, remoteDevice, event.getSource());

            Device device = deviceRepository.findByUniqueId(remoteDevice.getUniqueId());
            // Clears the flag that connect or subscribe set, so the device then counts as online
            // only through its lastOnline date.
            disableWsConnectionMode(device);

        } else {
            logger.error("Wrong principal: event {}, principal {}.", event, principal);
        }
    }

    public void enableWsConnectionMode(Device device) {
        // Saves only when the flag changes, so repeated subscribe events cause no further writes. A
        // flag not known yet (null) counts as off.
        if (!Boolean.TRUE.equals(device.getWsConnected())) {
            logger.debug("WS mode enabled for {}", device);
            device.setWsConnected(true);
            deviceRepository.save(device);
            // The cache is refreshed after the save, so readers of the cached RemoteDevice see the
            // new flag.
            entityCacheManager.refreshRemoteDeviceCache(device);
        }
    }

    public void disableWsConnectionMode(Device device) {
        // Saves only when the flag is currently true. A false or null flag needs no write.
        if (Boolean.TRUE.equals(device.getWsConnected())) {
            logger.debug("WS mode disabled for {}", device);

            device.setWsConnected(false);
            deviceRepository.save(device);
            entityCacheManager.refreshRemoteDeviceCache(device);
        }
    }

    public boolean isDeviceOnline(String uniqueId) {

        RemoteDevice remoteDevice = entityCacheStorage.getRemoteDevice(uniqueId);
        // A device that is not in the cache is reported offline, whatever the database holds.
        if (remoteDevice == null) {
            return false;
        }


        // The cutoff comes from dateProvider based on the configured poll interval. lastOnline
        // must be strictly after this cutoff, so a date equal to it does not count.
        Date nowMinusInterval = dateProvider.getNowTimeForTimeslot(configurationService.getDevicePollPeriodInterval());

        Date lastOnline = remoteDevice.getLastOnline();
        logger.debug("Checking parameters: interval {}, lastOnline {}", nowMinusInterval, lastOnline);

        // A WebSocket connection makes the device online at once. Only when it is not connected
        // does the date comparison decide, and a null lastOnline then means offline.
        boolean isOnline = connectedByWebSocket(uniqueId) || (lastOnline != null && lastOnline.after(nowMinusInterval));
        // The log call runs connectedByWebSocket again, which is a second cache lookup whose
        // result may differ from the one used above.
        logger.debug("Checking sub results: connectedByWebSocket {}, online by date {} ",
                connectedByWebSocket(uniqueId),
                lastOnline != null && lastOnline.after(nowMinusInterval));

        logger.debug("Checked if {} is online. Result {}", uniqueId, isOnline);
        return isOnline;
    }

    public boolean isWebSocketAllowed(String uniqueId) {
        // All three conditions must hold: the setting is enabled, the id is non-empty, and the
        // cached entry is flagged connected. The empty-id check skips the cache lookup.
        return configurationService.isWebSocketSupportEnabled() && !uniqueId.isEmpty() && connectedByWebSocket(uniqueId);
    }

    public String getWsLoginByDevice(String uniqueId) {

        RemoteDevice remoteDevice = entityCacheStorage.getRemoteDevice(uniqueId);
        if (remoteDevice == null) return null;

        // The login is simply the cached RemoteDevice's toString value. It is null when the device
        // is not in the cache.
        String wsLogin = remoteDevice.toString();
        logger.debug("WS login {} for {}.", wsLogin, remoteDevice);
        return wsLogin;
    }

    private boolean connectedByWebSocket(String uniqueId) {
        RemoteDevice remoteDevice = entityCacheStorage.getRemoteDevice(uniqueId);

        // A device that is not in the cache counts as not connected.
        logger.debug("Checking if {} connected by WS.", remoteDevice);
        // Uses the flag on the cached entry, which the handlers above refresh from the Device.
        boolean isConnected = remoteDevice != null && remoteDevice.isWsConnected();
        logger.debug("Checked if {} connected by WS. Result {}", remoteDevice, isConnected);

        return isConnected;
    }
}
