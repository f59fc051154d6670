/*
 * Serves the current remote device's request context by reading the
 * RemoteDeviceAuthenticationToken from the security context. From it, it returns the device,
 * checks its granted roles, or upserts its Device row through RemoteDeviceMapper. It also builds
 * poll parameters from the configured interval plus a per-device time slot, and produces random
 * MD5 authentication keys. Provider lookup is passed straight to ProviderResolverService.
 */
package ru.elrinex.middleware.api;

import java.nio.charset.Charset;

import javax.servlet.ServletRequest;
import javax.transaction.Transactional;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;

import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.Role;
import ru.elrinex.middleware.model.type.PollParameters;
import ru.elrinex.middleware.security.token.RemoteDeviceAuthenticationToken;
import ru.elrinex.middleware.services.ProviderResolverService;

import sun.security.provider.SecureRandom;

@Service
public class RemoteDeviceService {

    private final SecureRandom secureRandom = new SecureRandom();
    private final ProviderResolverService providerResolverService;
    private final ConfigurationService configurationService;
    private final RemoteDeviceMapper remoteDeviceMapper;

    @Autowired
    public RemoteDeviceService(ProviderResolverService providerResolverService,
                               ConfigurationService configurationService,
                               RemoteDeviceMapper remoteDeviceMapper) {
        this.providerResolverService = providerResolverService;
        this.configurationService = configurationService;
        this.remoteDeviceMapper = remoteDeviceMapper;
        secureRandom.engineGenerateSeed(20);
    }

    public Provider lookupProvider(ServletRequest request) {
        return providerResolverService.lookupProvider(request);
    }

    /**
     * The interval is the same for every device, while the slot depends only on the unique ID, so
     * a device gets the same slot on every poll.
     */
    public PollParameters getPollParameters(Device device) {
        int interval = configurationService.getDevicePollPeriodInterval().getValue().intValue();
        float timeSlot = generateTimeSlot(device.getUniqueId());
        return new PollParameters(interval, timeSlot);
    }

    /**
     * Twenty random bytes are decoded as UTF-8 text, appended to the unique ID and hashed, giving
     * a 32-character lowercase hex key that differs per call even for the same device.
     */
    public String generateDeviceAuthKey(Device device) {
        byte[] bytes = new byte[20];
        secureRandom.engineNextBytes(bytes);
        return DigestUtils.md5Hex(device.getUniqueId() + StringUtils.toEncodedString(bytes, Charset.forName("UTF8")));
    }

    public RemoteDevice getDeviceConnection() {
        // Requires the current thread's authentication to be a RemoteDeviceAuthenticationToken;
        // any other type fails the cast.
        RemoteDeviceAuthenticationToken auth = (RemoteDeviceAuthenticationToken) SecurityContextHolder.getContext().getAuthentication();
        return auth.getPrincipal();
    }

    public boolean isDeviceAuthorized() {
        RemoteDeviceAuthenticationToken auth = (RemoteDeviceAuthenticationToken) SecurityContextHolder.getContext().getAuthentication();
        // Authorities are matched by the role's name string, since SimpleGrantedAuthority equality
        // compares that string.
        return auth.getAuthorities().contains(new SimpleGrantedAuthority(Role.ROLE_DEVICE_AUTHORIZED.name()));
    }

    public boolean isDeviceFreeChannelAccessGranted() {
        RemoteDeviceAuthenticationToken auth = (RemoteDeviceAuthenticationToken) SecurityContextHolder.getContext().getAuthentication();
        return auth.getAuthorities().contains(new SimpleGrantedAuthority(Role.ROLE_FREE_CHANNEL_TARIFF_ENABLED.name()));
    }

    @Transactional
    public Device getCurrentDevice() {
        RemoteDevice remoteDevice = getDeviceConnection();
        return remoteDeviceMapper.getDevice(remoteDevice);
    }

    // Fraction of the poll interval derived from the character sum of the ID
    float generateTimeSlot(String uniqueId) {
        int quotient = 1;
        char[] chars = uniqueId.toCharArray();
        for (char c : chars) {
            quotient += c;
        }
        return quotient % 100 / 100f;
    }


}
