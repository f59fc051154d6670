/*
 * Authenticates a device request. The provider is resolved first, then the device id is read from
 * headers or parameters according to Mode, and the stored Device with that id decides which Role
 * authorities go into the returned token. getToken runs the flow: lookupAuthorities and its two
 * checks grant roles from the device state, isDeviceFamiliar matches addresses, and
 * lookupDeviceType and updateDeviceInfo fill the RemoteDevice principal. A known device is handed
 * to makeRemoteConnection once its roles are fixed.
 */
package ru.elrinex.middleware.services.auth;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.stereotype.Service;

import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.Role;
import ru.elrinex.middleware.repository.AdminRepository;
import ru.elrinex.middleware.repository.DeviceRepository;
import ru.elrinex.middleware.security.token.RemoteDeviceAuthenticationToken;
import ru.elrinex.middleware.services.device.DeviceStatusResolver;
import ru.elrinex.middleware.services.device.RemoteAddressResolver;
import ru.elrinex.middleware.services.device.RemoteDevice;
import ru.elrinex.middleware.services.device.RemoteDeviceService;
import ru.elrinex.middleware.util.UniqueIdConverter;

@Service
public class DeviceAuthenticationService {

    private static final Logger logger = LogManager.getLogger();

    /**
     * getToken tries each of these names as a header and then as a parameter; lookupDeviceType
     * reads the device type only as a header.
     */
    public static final String DEVICE_UID_HEADER_NAME = "device-uid";
    public static final String MAC_ADDRESS_HEADER_NAME = "mac-address";
    public static final String AUTH_TOKEN_HEADER_NAME = "auth-token";
    public static final String DEVICE_TYPE_HEADER_NAME = "device-type";

    public static final String ACTIVATION_TOKEN_HEADER_NAME = "activation-token";

    public enum Mode {
        LEGACY_DEVICE_XMLRPC, TVIPAPI
    }

    protected final DeviceRepository deviceRepository;

    private final DeviceStatusResolver deviceStatusResolver;
    protected final AdminRepository adminRepository;
    protected final RemoteDeviceService remoteDeviceService;
    protected final RemoteAddressResolver remoteAddressResolver;

    public DeviceAuthenticationService(
            DeviceRepository deviceRepository,

            AdminRepository adminRepository,
            DeviceStatusResolver deviceStatusResolver,
            RemoteDeviceService remoteDeviceService,
            RemoteAddressResolver remoteAddressResolver) {
        this.deviceRepository = deviceRepository;
        this.adminRepository = adminRepository;
        this.deviceStatusResolver = deviceStatusResolver;
        this.remoteDeviceService = remoteDeviceService;
        this.remoteAddressResolver = remoteAddressResolver;
    }


    /**
     * Returns the first non-null of three lookups: the header, the parameter with the same name,
     * then the header with hyphens turned into underscores. For example, "iptv-device-mac" is
     * tried last as "iptv_device_mac". Gives null if all three are absent.
     */
    private String getLegacyHeader(final HttpServletRequest request, final String headerName) {
        String header = request.getHeader(headerName);
        if (header == null) {
            header = request.getParameter(headerName);
        }
        if (header == null) {
            header = request.getHeader(headerName.replace("-", "_"));
        }
        return header;
    }

    public RemoteDeviceAuthenticationToken getToken(final HttpServletRequest request, final Mode mode) {
        return getToken(request, mode, true);
    }

    /**
     * With strictMode false, a request with no unique id gets a token with no authorities instead
     * of an exception. The one-argument overload always passes true.
     */
    public RemoteDeviceAuthenticationToken getToken(final HttpServletRequest request, final Mode mode, boolean strictMode) {

        final Provider detectedProvider = remoteDeviceService.lookupProvider(request);
        final String remoteAddress = remoteAddressResolver.lookupRemoteAddress(request);

        // This check runs before any identity is read, so an unknown or disabled provider is
        // rejected even in non-strict mode.
        if (detectedProvider == null || !detectedProvider.getEnabled()) {
            throw new BadCredentialsException("Could not lookup provider (" + remoteAddress + ", " + request.getServerName() + ")");
        }

        final RemoteDevice remoteDevice = new RemoteDevice();

        remoteDevice.setProviderId(detectedProvider.getId());
        remoteDevice.setRemoteAddr(remoteAddress);

        String uniqueId = null;
        String macAddress = null;


        switch (mode) {
            case TVIPAPI:
                // Tries the uid header, the MAC header, the uid parameter and then the MAC
                // parameter, so a device that sends only "mac-address" is identified by its MAC.
                uniqueId = request.getHeader(DEVICE_UID_HEADER_NAME);
                if (uniqueId == null) {
                    uniqueId = request.getHeader(MAC_ADDRESS_HEADER_NAME);
                }
                if (uniqueId == null) {
                    uniqueId = request.getParameter(DEVICE_UID_HEADER_NAME);
                }
                if (uniqueId == null) {
                    uniqueId = request.getParameter(MAC_ADDRESS_HEADER_NAME);
                }

                macAddress = request.getHeader(MAC_ADDRESS_HEADER_NAME);
                if (macAddress == null) {
                    macAddress = request.getParameter(MAC_ADDRESS_HEADER_NAME);
                }

                break;
            case LEGACY_DEVICE_XMLRPC:
                uniqueId = getLegacyHeader(request, "iptv-device-mac");
                // The legacy protocol has one identity value, which serves as both the unique id
                // and the MAC address.
                macAddress = uniqueId;
                break;
        }

        if (strictMode && uniqueId == null) {
            throw new BadCredentialsException("Unique ID not found");
        } else if (uniqueId == null) {
            remoteDevice.setAuthorities(new ArrayList<>());
            return new RemoteDeviceAuthenticationToken(remoteDevice, new ArrayList<>());
        }

        if (macAddress != null) {
            remoteDevice.setMacAddress(UniqueIdConverter.convert(macAddress));
        }
        remoteDevice.setUniqueId(UniqueIdConverter.convert(uniqueId));

        remoteDevice.setDeviceType(lookupDeviceType(request, mode));

        List<GrantedAuthority> roles = new ArrayList<>();
        // Every identified request starts with this role. A device missing from the repository
        // keeps only this role and is never passed to makeRemoteConnection.
        roles.add(new SimpleGrantedAuthority(Role.ROLE_DEVICE_UNAUTHORIZED.name()));

        Device device = deviceRepository.findByUniqueId(remoteDevice.getUniqueId());
        if (device != null) {

            final Provider deviceProvider = device.getProvider();

            String remoteToken = request.getHeader(AUTH_TOKEN_HEADER_NAME);
            if (remoteToken == null) {
                remoteToken = request.getParameter(AUTH_TOKEN_HEADER_NAME);
            }

            String existingAuthKey = device.getAuthkey();
            // A device with no stored key never gets ANONYMOUS. A device with a key gets it
            // whenever the sent token differs, including when no token was sent.
            if (existingAuthKey != null && !existingAuthKey.equals(remoteToken)) {
                roles.add(new SimpleGrantedAuthority(Role.ROLE_DEVICE_ANONYMOUS.name()));
            }

            // State-based roles need the stored provider to be enabled and either equal to the
            // detected one or allowing provider change. In LEGACY_DEVICE_XMLRPC mode this branch
            // adds nothing. Every other case, including a device with no provider, adds
            // ROLE_DEVICE_BLOCKED.
            if (deviceProvider != null && deviceProvider.getEnabled()
                    && (deviceProvider.equals(detectedProvider) || deviceProvider.isProviderChangeAllowed())) {
                switch (mode) {
                    case TVIPAPI:
                        roles.addAll(lookupAuthorities(remoteToken, device));
                        break;
                }
            } else {
                logger.warn("Detected {} is not the same as already defined {} for {}.", detectedProvider, deviceProvider, device);
                roles.add(new SimpleGrantedAuthority(Role.ROLE_DEVICE_BLOCKED.name()));
            }

            // This check is independent of the token and provider checks, so a device whose key
            // did not match can still be marked FAMILIAR.
            if (isDeviceFamiliar(remoteDevice, device)) {
                logger.warn("{} is not considered as completely safe, but registered.", device);
                roles.add(new SimpleGrantedAuthority(Role.ROLE_DEVICE_FAMILIAR.name()));
            }

            remoteDevice.setAuthorities(roles);
            remoteDeviceService.makeRemoteConnection(remoteDevice, device);
        }
        final RemoteDeviceAuthenticationToken token = new RemoteDeviceAuthenticationToken(remoteDevice, roles);
        // Runs after the token is built and fills fields on the same RemoteDevice instance the
        // token was given.
        updateDeviceInfo(request, mode, remoteDevice);

        return token;
    }

    /**
     * Has three outcomes. With no token sent, only free-channel access is checked. A token equal
     * to the stored key also checks authorized access. Any other token, including one sent when no
     * key is stored, gives an empty list.
     */
    private List<SimpleGrantedAuthority> lookupAuthorities(String remoteToken, Device device) {
        List<SimpleGrantedAuthority> roles = new ArrayList<>();
        if (remoteToken == null) {
            checkForFreeChannelsAccess(device, roles);
        }
        else if (remoteToken.equals(device.getAuthkey())) {
            checkForRegisteredAccess(device, roles);
            checkForFreeChannelsAccess(device, roles);
        }

        return roles;
    }

    private void checkForRegisteredAccess(Device device, List<SimpleGrantedAuthority> roles) {
        if (deviceStatusResolver.isDeviceAuthorizedByState(device)) {
            roles.add(new SimpleGrantedAuthority(Role.ROLE_DEVICE_AUTHORIZED.name()));
        }
    }

    /**
     * Reached both with no token and with a matching token, so free-channel access does not depend
     * on a key match.
     */
    private void checkForFreeChannelsAccess(Device device, List<SimpleGrantedAuthority> roles) {
        if (deviceStatusResolver.isDeviceFreeChannelAccessGrantedByState(device)) {
            roles.add(new SimpleGrantedAuthority(Role.ROLE_FREE_CHANNEL_TARIFF_ENABLED.name()));
        }

    }

    /**
     * Falls back to "UNKNOWN", so an identified device never has a null type.
     */
    private String lookupDeviceType(HttpServletRequest request, Mode mode) {
        String deviceTypeString = null;

        switch (mode) {
            case TVIPAPI:
                deviceTypeString = request.getHeader(DEVICE_TYPE_HEADER_NAME);
                break;
            case LEGACY_DEVICE_XMLRPC:
                deviceTypeString = getLegacyHeader(request, "iptv-device-type");
                break;
        }

        if (deviceTypeString == null) {
            deviceTypeString = "UNKNOWN";
        }
        return deviceTypeString;
    }

    /**
     * OS, firmware and udpxy values are copied as found, so they may be null. The NAT flag is set
     * only when its header is present.
     */
    private void updateDeviceInfo(final HttpServletRequest request, Mode mode, final RemoteDevice remoteDevice) {
        switch (mode) {
            case TVIPAPI:
                remoteDevice.setOperationSystem(request.getHeader("device-os"));
                remoteDevice.setFirmwareVersion(request.getHeader("device-firmware"));
                remoteDevice.setUdpxyAddress(request.getHeader("udpxy-address"));
                // Declared in the TVIPAPI case but scoped to the whole switch block, so the legacy
                // case can assign it without redeclaring it.
                String headerNat = request.getHeader("device-use-nat");
                if (headerNat != null) {
                    // The match ignores case, so "TRUE", "Yes" or "1" give true. Any other value
                    // that is present, such as "no", gives false.
                    remoteDevice.setUseNat(Arrays.asList("t", "1", "true", "yes").contains(headerNat.toLowerCase()));
                }
                break;
            case LEGACY_DEVICE_XMLRPC:
                remoteDevice.setOperationSystem(getLegacyHeader(request, "iptv-device-os"));
                remoteDevice.setFirmwareVersion(getLegacyHeader(request, "iptv-device-fw-version"));
                remoteDevice.setUdpxyAddress(getLegacyHeader(request, "iptv-device-udpxy-addr"));
                headerNat = getLegacyHeader(request, "iptv-device-use-nat");
                if (headerNat != null) {
                    remoteDevice.setUseNat(Arrays.asList("t", "1", "true", "yes").contains(headerNat.toLowerCase()));
                }
                break;
        }

        // Uses the JVM default when the request reports no locale. Only the language code, such as
        // "ru", is kept.
        Locale locale = request.getLocale();
        if (locale == null) {
            locale = Locale.getDefault();
        }
        remoteDevice.setLanguage(locale.getLanguage());
    }

    /**
     * The current remote address must equal the stored device address, and the device state must
     * count as authorized. A null address on either side gives false.
     */
    private boolean isDeviceFamiliar(RemoteDevice remoteDevice, Device device) {
        return remoteDevice != null && device != null
                && remoteDevice.getRemoteAddr() != null && device.getIpaddr() != null
                && remoteDevice.getRemoteAddr().equals(device.getIpaddr())
                && deviceStatusResolver.isDeviceAuthorizedByState(device);
    }
}
