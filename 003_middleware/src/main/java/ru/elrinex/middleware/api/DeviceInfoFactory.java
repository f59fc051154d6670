/*
 * Keeps one cached DeviceInfo per remote device, stored under a key built from the device's unique
 * ID. The public update overloads lead into one private method. It loads or creates the entry,
 * optionally sets or clears the WebSocket login, and always writes the entry back. getDeviceInfo
 * is the shared read path for this class and its callers.
 */
package ru.elrinex.middleware.api;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.Message;
import org.springframework.messaging.simp.stomp.StompHeaderAccessor;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.util.cache.EntityCacheKeyGenerator;
import ru.elrinex.middleware.util.cache.EntityCacheStorage;
import ru.elrinex.middleware.util.cache.entity.DeviceInfo;

@Component
public class DeviceInfoFactory {

    private final EntityCacheStorage entityCacheStorage;
    private final EntityCacheKeyGenerator entityCacheKeyGenerator;

    @Autowired
    public DeviceInfoFactory(EntityCacheStorage entityCacheStorage,
                             EntityCacheKeyGenerator entityCacheKeyGenerator) {
        this.entityCacheStorage = entityCacheStorage;
        this.entityCacheKeyGenerator = entityCacheKeyGenerator;
    }

    /**
     * Records activity without touching the WebSocket login, so a device connected over WebSocket
     * keeps its login through these updates.
     */
    public DeviceInfo updateDeviceInfo(RemoteDevice remoteDevice) {
        return updateDeviceInfo(remoteDevice, null, false);
    }

    /**
     * A null message clears the stored WebSocket login, which is how a disconnect is recorded; a
     * non-null message stores the user name from its STOMP headers.
     */
    public DeviceInfo updateDeviceInfo(RemoteDevice remoteDevice, Message<byte[]> connectMessage) {
        return updateDeviceInfo(remoteDevice, connectMessage, true);
    }

    private DeviceInfo updateDeviceInfo(RemoteDevice remoteDevice, Message<byte[]> connectMessage, boolean updateConnectStatus) {
        // At first connect, store generic device information in cache
        String uniqueId = remoteDevice.getUniqueId();
        DeviceInfo deviceInfo = getDeviceInfo(uniqueId);
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(remoteDevice);
        }
        else {
            // Or update last connection date time if device has already been stored in cache
            deviceInfo.setLastOnline(new Date());
        }
        if (updateConnectStatus) {
            // If we have connect message, so we must collect connect information from STOMP headers
            if (connectMessage == null) {
                // Clean WS connect status
                deviceInfo.setWsLogin(null);
            }
            else {
                // Set WS connect status
                StompHeaderAccessor stompHeaderAccessor = StompHeaderAccessor.wrap(connectMessage);
                // The connect message must carry an authenticated user, whose name becomes the
                // stored login.
                String wsLogin = stompHeaderAccessor.getUser().getName();
                deviceInfo.setWsLogin(wsLogin);
            }
        }
        // Written back on every call, including entries loaded from the cache, so a new entry or a
        // changed lastOnline or login reaches the storage.
        String deviceKey = entityCacheKeyGenerator.generateDeviceKey(uniqueId);
        entityCacheStorage.putDeviceInfo(deviceKey, deviceInfo);
        return deviceInfo;
    }

    public DeviceInfo getDeviceInfo(String uniqueId) {
        String deviceKey = entityCacheKeyGenerator.generateDeviceKey(uniqueId);
        return entityCacheStorage.getDeviceInfo(deviceKey);
    }

}
