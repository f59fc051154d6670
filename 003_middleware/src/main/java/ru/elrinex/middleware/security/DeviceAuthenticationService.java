/*
 * Authenticates a remote device from an HTTP request and returns a
 * RemoteDeviceAuthenticationToken. getToken first resolves the provider and remote address, then
 * reads a unique id whose header or parameter names depend on Mode, converts it, and records the
 * device type. Every token that gets past the unique-id check starts with
 * ROLE_DEVICE_UNAUTHORIZED. When the id matches a stored Device, TVIPAPI requests may gain one
 * more role by matching auth-token against the stored key, and a DeviceConnected event is
 * published. Client details such as OS, firmware, udpxy address, NAT flag and language are written
 * onto the RemoteDevice after the token is built.
 */
package ru.elrinex.middleware.security;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.stereotype.Service;

import ru.elrinex.middleware.event.device.DeviceConnected;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.Role;
import ru.elrinex.middleware.repository.AdminRepository;
import ru.elrinex.middleware.repository.CasConfigRepository;
import ru.elrinex.middleware.repository.DeviceRepository;
import ru.elrinex.middleware.repository.DeviceTypeRepository;
import ru.elrinex.middleware.security.token.RemoteDeviceAuthenticationToken;
import ru.elrinex.middleware.services.device.DeviceAddressResolver;
import ru.elrinex.middleware.services.device.DeviceStatusResolver;
import ru.elrinex.middleware.services.device.RemoteDevice;
import ru.elrinex.middleware.services.device.RemoteDeviceService;
import ru.elrinex.middleware.util.UniqueIdConverter;

@Service
public class DeviceAuthenticationService {
    private static final Logger logger = LogManager.getLogger();

    /**
     * Mode decides which names are read: TVIPAPI uses device-uid, mac-address and device-*
     * headers, while LEGACY_DEVICE_XMLRPC uses iptv-device-* names looked up through
     * getLegacyHeader.
     */
    public enum Mode {
        LEGACY_DEVICE_XMLRPC,
        TVIPAPI
    }

    /**
     * The two names tried for the TVIPAPI unique id, first as headers and then as request
     * parameters.
     */
    private final String DEVICE_UID_HEADER_NAME = "device-uid";
    private final String MAC_ADDRESS_HEADER_NAME = "mac-address";
    protected final ApplicationEventPublisher eventPublisher;
    protected final DeviceRepository deviceRepository;
    protected final DeviceStatusResolver deviceStatusResolver;
    protected final DeviceTypeRepository deviceTypeRepository;
    protected final CasConfigRepository casConfigRepository;
    protected final AdminRepository adminRepository;
    protected final RemoteDeviceService remoteDeviceService;
    protected final DeviceAddressResolver deviceAddressResolver;

    public DeviceAuthenticationService(ApplicationEventPublisher eventPublisher, DeviceRepository deviceRepository, DeviceTypeRepository deviceTypeRepository, CasConfigRepository casConfigRepository, AdminRepository adminRepository, DeviceStatusResolver deviceStatusResolver, RemoteDeviceService remoteDeviceService, DeviceAddressResolver deviceAddressResolver) {
        this.eventPublisher = eventPublisher;
        this.deviceRepository = deviceRepository;
        this.deviceTypeRepository = deviceTypeRepository;
        this.casConfigRepository = casConfigRepository;
        this.adminRepository = adminRepository;
        this.deviceStatusResolver = deviceStatusResolver;
        this.remoteDeviceService = remoteDeviceService;
        this.deviceAddressResolver = deviceAddressResolver;
    }

    /**
     * Lookup order is the exact header, then a request parameter with the same name, then a header
     * with dashes turned into underscores, so "iptv-device-mac" finally tries the header
     * "iptv_device_mac". The underscore form is never tried as a parameter, and null comes back
     * when all three are absent.
     */
    private String getLegacyHeader(HttpServletRequest request, String headerName) {
        String header = request.getHeader(headerName);

        // Fallback to request param
        if (header == null) {
            header = request.getParameter(headerName);
        }

        // Fallback to alternative name with underscores instead of dashes
        if (header == null) {
            header = request.getHeader(headerName.replace("-", "_"));
        }
        return header;
    }

    /**
     * Strict form: a request with no unique id fails with BadCredentialsException instead of
     * getting an empty token.
     */
    public RemoteDeviceAuthenticationToken getToken(HttpServletRequest request, Mode mode) {
        return this.getToken(request, mode, true);
    }

    public RemoteDeviceAuthenticationToken getToken(HttpServletRequest request, Mode mode, boolean strictMode) {
        Provider detectedProvider = this.remoteDeviceService.lookupProvider(request);
        String remoteAddress = this.deviceAddressResolver.lookupRemoteAddress(request);

        // The provider must resolve before anything else. The address is looked up first so that
        // it can appear in the failure message.
        if (detectedProvider == null) {
            throw new BadCredentialsException("Could not lookup provider (" + remoteAddress + ", " + request.getServerName() + ")");
        }

        RemoteDevice remoteDevice = new RemoteDevice();
        remoteDevice.setProviderId(detectedProvider.getId());
        remoteDevice.setRemoteAddr(remoteAddress);

        String uniqueId = null;
        // For TVIPAPI the first non-null of these wins: the device-uid header, the mac-address
        // header, the device-uid parameter, then the mac-address parameter.
        switch (mode) {
            case TVIPAPI:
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
                break;
            case LEGACY_DEVICE_XMLRPC:
                uniqueId = getLegacyHeader(request, "iptv-device-mac");
                break;
            default:
                break;
        }

        // With strictMode off and no id, the token carries only the provider id and remote
        // address, with no roles, unique id, device type or client details.
        if (strictMode && uniqueId == null) {
            throw new BadCredentialsException("Unique ID not found");
        } else if (uniqueId == null) {
            // special case - return empty auth
            return new RemoteDeviceAuthenticationToken(remoteDevice, new ArrayList<>());
        }

        // The raw id is converted before the repository lookup, so the database is searched with
        // the converted form.
        remoteDevice.setUniqueId(UniqueIdConverter.convert(uniqueId));
        remoteDevice.setDeviceType(lookupDeviceType(request, mode));

        // initialize roles
        Collection<GrantedAuthority> roles = new ArrayList<>();
        // This base role is given even to devices that are not in the database, so an unknown
        // device can still be recognised as a device.
        roles.add(new SimpleGrantedAuthority(Role.ROLE_DEVICE_UNAUTHORIZED.name()));

        //search device in db
        Device device = deviceRepository.findByUniqueId(remoteDevice.getUniqueId());

        // An unknown device keeps only the base role and publishes no DeviceConnected event.
        if (device != null) {
            //add roles
            switch (mode) {
                // Only TVIPAPI checks auth-token. Known legacy devices keep just the base role.
                case TVIPAPI:
                    roles.addAll(this.lookupAuthorities(request, device, detectedProvider));
                    break;
                default:
                    break;
            }
            //notify that a known device has connected
            eventPublisher.publishEvent(new DeviceConnected(remoteDevice.getUniqueId()));
        }

        RemoteDeviceAuthenticationToken token = new RemoteDeviceAuthenticationToken(remoteDevice, roles);
        updateDeviceInfo(request, mode, remoteDevice);
        return token;
    }

    /**
     * Returns at most one role. The list is empty when auth-token is absent in both header and
     * parameter, or when it does not exactly match the stored key; a null stored key never matches
     * because the call is made on the non-null request value.
     */
    private List<SimpleGrantedAuthority> lookupAuthorities(HttpServletRequest request, Device device, Provider detectedProvider) {
        List<SimpleGrantedAuthority> roles = new ArrayList<>();
        // compare auth key

        String remoteToken = request.getHeader("auth-token");
        if (remoteToken == null) {
            // search at queryparams
            remoteToken = request.getParameter("auth-token");
        }

        // Matching auth-token to device from session
        if (remoteToken != null && remoteToken.equals(device.getAuthkey())) {
            // The checks run in order, so a device authorized by state gets ROLE_DEVICE_AUTHORIZED
            // even if free-channel access would also apply.
            if (deviceStatusResolver.isDeviceAuthorizedByState(device)) {
                // authorized by state
                roles.add(new SimpleGrantedAuthority(Role.ROLE_DEVICE_AUTHORIZED.name()));
            } else if (this.deviceStatusResolver.isDeviceFreeChannelAccessGrantedByState(device)) {
                // free channel access only
                roles.add(new SimpleGrantedAuthority(Role.ROLE_FREE_CHANNEL_TARIFF_ENABLED.name()));
            } else { //valid token, but neither authorized nor granted free channels - anonymous
                roles.add(new SimpleGrantedAuthority(Role.ROLE_DEVICE_ANONYMOUS.name()));
            }
            return roles;
        }
        return roles;
    }

    /**
     * TVIPAPI reads only the device-type header, with no parameter fallback, while legacy mode
     * uses getLegacyHeader's three-step lookup. Both fall back to "UNKNOWN" when nothing is found.
     */
    private String lookupDeviceType(HttpServletRequest request, Mode mode) {
        String deviceTypeString = null;
        switch (mode) {
            case TVIPAPI:
                deviceTypeString = request.getHeader("device-type");
                break;
            case LEGACY_DEVICE_XMLRPC:
                deviceTypeString = getLegacyHeader(request, "iptv-device-type");
                break;
            default:
                break;
        }
        if (deviceTypeString == null) {
            deviceTypeString = "UNKNOWN";
        }
        return deviceTypeString;
    }

    /**
     * OS, firmware and udpxy address are set even when null. The NAT flag is only set when its
     * header is present, and it is true when the lower-cased value is t, 1, true or yes, so "Yes"
     * gives true and "on" gives false.
     */
    private void updateDeviceInfo(HttpServletRequest request, Mode mode, RemoteDevice remoteDevice) {
        switch (mode) {
            case TVIPAPI:
                remoteDevice.setOperationSystem(request.getHeader("device-os"));
                remoteDevice.setFirmwareVersion(request.getHeader("device-firmware"));
                remoteDevice.setUdpxyAddress(request.getHeader("udpxy-address"));
                String headerNat = request.getHeader("device-use-nat");
                if (headerNat != null) {
                    remoteDevice.setUseNat(Arrays.asList("t", "1", "true", "yes").contains(headerNat.toLowerCase()));
                }
                break;
            case LEGACY_DEVICE_XMLRPC:
                remoteDevice.setOperationSystem(getLegacyHeader(request, "iptv-device-os"));
                remoteDevice.setFirmwareVersion(getLegacyHeader(request, "iptv-device-fw-version"));
                remoteDevice.setUdpxyAddress(getLegacyHeader(request, "iptv-device-udpxy-addr"));
                // headerNat was declared in the TVIPAPI case. Switch cases share one scope, so it
                // is only assigned here.
                headerNat = getLegacyHeader(request, "iptv-device-use-nat");
                if (headerNat != null) {
                    remoteDevice.setUseNat(Arrays.asList("t", "1", "true", "yes").contains(headerNat.toLowerCase()));
                }
                break;
        }

        // Language is the language part of the request locale, for example "ru" for ru-RU, with
        // the JVM default locale used if the request returns none.
        Locale locale = request.getLocale();
        if (locale == null) {
            locale = Locale.getDefault();
        }
        remoteDevice.setLanguage(locale.getLanguage());
    }
}
