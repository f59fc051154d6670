/*
 * Keeps two independent cache maps for device activation: token to ActivationDeviceInfo, and
 * device unique id to its token. Both come from the ehCache-qualified CacheManager, under names
 * built from the ActivationDeviceInfo class name. Nothing here ties the two maps together, so
 * callers add and remove both entries themselves to keep them in step.
 */
package ru.elrinex.middleware.repository.cache;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.util.cache.Cache;
import ru.elrinex.middleware.util.cache.CacheManager;
import ru.elrinex.middleware.util.cache.entity.ActivationDeviceInfo;

/**
 * Device activation tokens: the activation state by token and the current token by device unique
 * id. Expiry is judged by the caller from the stored date.
 */
@Component
public class DeviceActivationCacheRepository {

    /**
     * Keyed by activation token.
     */
    private final Cache activationDeviceInfos;
    /**
     * Keyed by device unique id; the values are tokens.
     */
    private final Cache activationTokens;

    public DeviceActivationCacheRepository(@Qualifier("ehCache") CacheManager cacheManager) {
        this.activationDeviceInfos = cacheManager.getCache(ActivationDeviceInfo.class.getCanonicalName() + ".by.token");
        // The distinct suffixes put the two maps in separate caches, although both names start
        // from the same class name.
        this.activationTokens = cacheManager.getCache(ActivationDeviceInfo.class.getCanonicalName() + ".token.by.device");
    }

    public ActivationDeviceInfo getActivationDeviceInfo(String activationToken) {
        // The cast relies on addActivationDeviceInfo being the only writer of this cache.
        return (ActivationDeviceInfo) activationDeviceInfos.get(activationToken);
    }

    public void addActivationDeviceInfo(String activationToken, ActivationDeviceInfo activationDeviceInfo) {
        activationDeviceInfos.put(activationToken, activationDeviceInfo);
    }

    public void removeActivationDeviceInfo(String activationToken) {
        activationDeviceInfos.remove(activationToken);
    }

    public String getActivationToken(String uniqueId) {
        // The values are the token strings stored by addActivationToken, hence the String cast.
        return (String) activationTokens.get(uniqueId);
    }

    public void addActivationToken(String uniqueId, String activationToken) {
        activationTokens.put(uniqueId, activationToken);
    }

    public void removeActivationToken(String uniqueId) {
        activationTokens.remove(uniqueId);
    }
}
