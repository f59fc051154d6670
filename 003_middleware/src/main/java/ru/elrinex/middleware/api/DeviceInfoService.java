/*
 * Turns device and WebSocket session events into updates of the cached DeviceInfo through
 * DeviceInfoFactory, and answers online and WebSocket status queries from the same cache. Each
 * listener is marked @Async, so the cache write can happen after the event publisher has returned.
 * A plain device connection only refreshes activity, and a WebSocket connect stores the session
 * user's login and then announces DeviceWebSocketConnected. A disconnect clears the login. Online
 * status counts either a WebSocket login or a last activity time newer than a threshold derived
 * from the configured poll interval.
 */
package ru.elrinex.middleware.api;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.messaging.SessionConnectedEvent;
import org.springframework.web.socket.messaging.SessionDisconnectEvent;

import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.event.device.DeviceConnected;
import ru.elrinex.middleware.event.device.DeviceWebSocketConnected;
import ru.elrinex.middleware.security.token.RemoteDeviceAuthenticationToken;
import ru.elrinex.middleware.util.DateProvider;
import ru.elrinex.middleware.util.cache.entity.DeviceInfo;

@Component
public class DeviceInfoService {

    private static final Logger logger = LoggerFactory.getLogger(RemoteDeviceService.class);

    private final ApplicationEventPublisher eventPublisher;
    private final ConfigurationService configurationService;
    private final DateProvider dateProvider;

    private final DeviceInfoFactory deviceInfoFactory;

    @Autowired
    public DeviceInfoService(ApplicationEventPublisher eventPublisher,
                             ConfigurationService configurationService,
                             DateProvider dateProvider,
                             DeviceInfoFactory deviceInfoFactory) {
        this.eventPublisher = eventPublisher;
        this.configurationService = configurationService;
        this.dateProvider = dateProvider;
        this.deviceInfoFactory = deviceInfoFactory;
    }

    @EventListener(DeviceConnected.class)
    @Async
    public void registerDeviceOnline(DeviceConnected deviceConnected) {
        RemoteDevice remoteDevice = deviceConnected.getDevice();
        deviceInfoFactory.updateDeviceInfo(remoteDevice);
    }

    @EventListener(SessionConnectedEvent.class)
    @Async
    public void registerWsConnection(SessionConnectedEvent event) {
        // The session principal must be a RemoteDeviceAuthenticationToken, and its principal is
        // the RemoteDevice whose unique ID keys the cache entry.
        RemoteDeviceAuthenticationToken wsToken = (RemoteDeviceAuthenticationToken) event.getUser();
        RemoteDevice remoteDevice = wsToken.getPrincipal();
        // The cache is updated before DeviceWebSocketConnected is published, so listeners of that
        // event can already find the stored login.
        String uniqueId = remoteDevice.getUniqueId();
        // Update device information
        deviceInfoFactory.updateDeviceInfo(remoteDevice, event.getMessage());
        // Publish device connected by WebSocket event
        eventPublisher.publishEvent(new DeviceWebSocketConnected(remoteDevice));
        logger.debug("Registered connection via WebSocket. Client unique ID {}", uniqueId);
    }

    @EventListener(SessionDisconnectEvent.class)
    @Async
    public void registerWsDisconnection(SessionDisconnectEvent event) {
        RemoteDeviceAuthenticationToken wsToken = (RemoteDeviceAuthenticationToken) event.getUser();
        RemoteDevice remoteDevice = wsToken.getPrincipal();
        String uniqueId = remoteDevice.getUniqueId();
        // Update device information
        deviceInfoFactory.updateDeviceInfo(remoteDevice, null);
        logger.debug("Registered disconnection from WebSocket. Device mac address {}", uniqueId);
    }

    public boolean isDeviceOnline(String uniqueId) {
        DeviceInfo deviceInfo = deviceInfoFactory.getDeviceInfo(uniqueId);
        if (deviceInfo == null) {
            return false;
        }
        else {
            // The threshold comes from DateProvider for the configured poll interval, and the last
            // activity must be strictly after it; a WebSocket connection counts as online whatever
            // the age of lastOnline.
            Date minimalValidLastPingDate = dateProvider.getNowTimeForTimeslot(configurationService.getDevicePollPeriodInterval().getValue().intValue());
            Date lastOnline = deviceInfo.getLastOnline();
            return connectedByWebSocket(uniqueId) || (lastOnline != null && lastOnline.after(minimalValidLastPingDate));
        }
    }

    /**
     * Expects a cache entry for the ID, and returns the stored login, which is null after a
     * disconnect has cleared it.
     */
    public String getWsLoginByDevice(String uniqueId) {
        DeviceInfo deviceInfo = deviceInfoFactory.getDeviceInfo(uniqueId);
        return deviceInfo.getWsLogin();
    }

    /**
     * Returns false for an ID with no cache entry instead of consulting DeviceInfo.
     */
    public boolean connectedByWebSocket(String uniqueId) {
        DeviceInfo deviceInfo = deviceInfoFactory.getDeviceInfo(uniqueId);
        return deviceInfo != null && deviceInfo.connectedByWebSocket();
    }

}
