/*
 * Works out per-device values for remote clients and reads the calling device's identity and roles
 * from the security context. The stored Device for the current request is obtained by passing the
 * authenticated RemoteDevice to RemoteDeviceMapper. Auth keys and activation tokens are drawn from
 * a single SecureRandom shared by the service. makeRemoteConnection caches a RemoteDevice built
 * from a Device plus connection data, then announces the registration as an application event.
 */
package ru.elrinex.middleware.services.device;

import java.nio.charset.Charset;
import java.security.SecureRandom;

import javax.servlet.ServletRequest;
import javax.transaction.Transactional;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;

import ru.elrinex.middleware.api.tvipapi.result.DeviceAuthState;
import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.event.device.DeviceRegistered;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.Role;
import ru.elrinex.middleware.model.type.PollParameters;
import ru.elrinex.middleware.security.token.RemoteDeviceAuthenticationToken;
import ru.elrinex.middleware.services.provider.ProviderMatch;
import ru.elrinex.middleware.services.provider.ProviderResolverService;
import ru.elrinex.middleware.util.cache.EntityCacheStorage;

@Service
public class RemoteDeviceService {

    private static final Logger logger = LogManager.getLogger();
    /**
     * Shared by generateDeviceAuthKey and generateActivationToken, so both draw from one random
     * stream.
     */
    private final SecureRandom secureRandom = new SecureRandom();


    public static final int activationTokenLength = 8;

    private final ApplicationEventPublisher eventPublisher;
    private final ProviderResolverService providerResolverService;
    private final ConfigurationService configurationService;
    private final RemoteDeviceMapper remoteDeviceMapper;
    private final EntityCacheStorage entityCacheStorage;

    @Autowired
    public RemoteDeviceService(ApplicationEventPublisher eventPublisher,
                               ProviderResolverService providerResolverService,
                               ConfigurationService configurationService,
                               RemoteDeviceMapper remoteDeviceMapper,
                               EntityCacheStorage entityCacheStorage) {

        this.eventPublisher = eventPublisher;

        this.providerResolverService = providerResolverService;
        this.configurationService = configurationService;
        this.remoteDeviceMapper = remoteDeviceMapper;
        this.entityCacheStorage = entityCacheStorage;

        secureRandom.generateSeed(20);
    }

    public Provider lookupProvider(ServletRequest request) {

        // If no provider matches the request, the result is null rather than an exception.
        ProviderMatch providerMatch = providerResolverService.lookupProvider(request);
        if (providerMatch == null) {
            return null;
        }

        return providerMatch.getProvider();
    }

    public PollParameters getPollParameters(Device device) {
        int interval = configurationService.getDevicePollPeriodInterval();
        // The slot is derived from the unique id alone, so a given device always gets the same
        // slot, and the interval is shared by all devices.
        float timeSlot = generateTimeSlot(device.getUniqueId());

        return new PollParameters(interval, timeSlot);
    }

    /**
     * Mixes the unique id with 20 random bytes and returns the MD5 as 32 lowercase hex characters.
     * Because of the random part, each call gives a different key for the same device.
     */
    public String generateDeviceAuthKey(Device device) {
        byte[] bytes = new byte[20];
        secureRandom.nextBytes(bytes);

        // The random bytes are decoded as UTF-8 before hashing, so byte sequences that are not
        // valid UTF-8 are replaced during decoding rather than hashed as raw bytes.
        return DigestUtils.md5Hex(device.getUniqueId() + StringUtils.toEncodedString(bytes, Charset.forName("UTF8")));
    }

    /**
     * Builds an 8-character token from 62 letters and digits, picking each character independently
     * with nextInt(62).
     */
    public String generateActivationToken() {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

        StringBuilder tokenBuilder = new StringBuilder();
        for (int i = 0; i < activationTokenLength; i++) {
            int position = secureRandom.nextInt(alphabet.length());
            tokenBuilder.append(alphabet.charAt(position));
        }

        return tokenBuilder.toString();
    }

    public RemoteDevice getDeviceConnection() {
        return getDeviceConnection(true);
    }

    public RemoteDevice getDeviceConnection(boolean strictMode) {
        // The cast fails with ClassCastException if the current authentication is of any other
        // type.
        RemoteDeviceAuthenticationToken token = (RemoteDeviceAuthenticationToken) SecurityContextHolder.getContext().getAuthentication();

        // Strict mode expects an authentication to be present, while non-strict mode returns null
        // when there is none.
        if (strictMode) {
            return token.getPrincipal();
        } else {
            return token == null ? null : token.getPrincipal();
        }
    }

    public DeviceAuthState getDeviceAuthState() {
        RemoteDeviceAuthenticationToken token = (RemoteDeviceAuthenticationToken) SecurityContextHolder.getContext().getAuthentication();

        return new DeviceAuthState(token.getAuthorities(), token.getPrincipal());
    }

    public boolean isDeviceAnonymous() {
        RemoteDeviceAuthenticationToken token = (RemoteDeviceAuthenticationToken) SecurityContextHolder.getContext().getAuthentication();

        // Each role check tests whether the token's authorities contain a SimpleGrantedAuthority
        // named after that role. These checks share the cast and non-null expectations of the
        // strict connection lookup.
        return token.getAuthorities().contains(new SimpleGrantedAuthority(Role.ROLE_DEVICE_ANONYMOUS.name()));
    }

    public boolean isDeviceBlocked() {
        RemoteDeviceAuthenticationToken token = (RemoteDeviceAuthenticationToken) SecurityContextHolder.getContext().getAuthentication();

        return token.getAuthorities().contains(new SimpleGrantedAuthority(Role.ROLE_DEVICE_BLOCKED.name()));
    }

    public boolean isDeviceAuthorized() {
        RemoteDeviceAuthenticationToken token = (RemoteDeviceAuthenticationToken) SecurityContextHolder.getContext().getAuthentication();

        return token.getAuthorities().contains(new SimpleGrantedAuthority(Role.ROLE_DEVICE_AUTHORIZED.name()));
    }

    public boolean isDeviceFreeChannelAccessGranted() {
        RemoteDeviceAuthenticationToken token = (RemoteDeviceAuthenticationToken) SecurityContextHolder.getContext().getAuthentication();

        return token.getAuthorities().contains(new SimpleGrantedAuthority(Role.ROLE_FREE_CHANNEL_TARIFF_ENABLED.name()));
    }

    @Transactional
    public Device getCurrentDevice() {
        return getDevice(true);
    }

    @Transactional
    public Device getCurrentDevice(boolean strictMode) {
        return getDevice(strictMode);
    }

    /**
     * Strict mode also tells the mapper to create a device that is not stored yet. Non-strict mode
     * yields null for a missing connection or device.
     */
    private Device getDevice(boolean strictMode) {

        RemoteDevice remoteDevice = getDeviceConnection(strictMode);
        return remoteDeviceMapper.getDevice(remoteDevice, strictMode);
    }

    /**
     * Simple 'hash' of the device unique id: sums its characters and maps the sum to a slot.
     *
     * @param _strUniqueId Device unique id
     * @return Values from 0 (inclusive) to 1 (exclusive)
     */
    public float generateTimeSlot(String _strUniqueId) {
        // Starts from 1 and adds each character code. For example, "AB" gives 1 + 65 + 66 = 132,
        // and 132 % 100 = 32, so the slot is 0.32. An empty id gives 0.01. The id must not be
        // null.
        int iControl = 1;
        for (char c : _strUniqueId.toCharArray()) {
            iControl += c;
        }

        return ((float) (iControl % 100)) / 100.0f;
    }

    public void makeRemoteConnection(RemoteDevice remoteDevice, Device device) {

        logger.debug("Making the connection for {} by using {}.", remoteDevice, device);

        // The cached entry combines the stored Device with the live connection data from
        // remoteDevice.
        RemoteDevice newRemoteDevice = new RemoteDevice(device, remoteDevice);
        entityCacheStorage.putRemoteDevice(newRemoteDevice);

        logger.debug("Connection for {} has been prepared.", newRemoteDevice);

        // The entry is cached before the event is published, so a listener that reads the cache
        // while handling it finds the new entry.
        eventPublisher.publishEvent(new DeviceRegistered(newRemoteDevice.getUniqueId()));
    }

}
