/*
 * Holds the services shared by the device XML-RPC handlers and gives two ways to find the calling
 * device. Anonymous access returns whatever the remote device service reports as current.
 * Authenticated access also requires the caller's key to equal the device's stored auth key. Each
 * subclass method chooses one of the two.
 */
package ru.elrinex.middleware.api.xmlrpc.device;

import org.apache.xmlrpc.XmlRpcException;

import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.repository.DeviceRepository;
import ru.elrinex.middleware.services.auth.DeviceAuthenticationService;
import ru.elrinex.middleware.services.device.DeviceManagementService;
import ru.elrinex.middleware.services.device.RemoteDeviceService;

/**
 * Base of the device XML-RPC handlers: the calling device is the one XmlRpcDeviceApiAuthFilter
 * connected; a method taking an auth key serves only the device holding that key.
 */
public abstract class AbstractXmlRpcService {

    /**
     * Fault code returned when the auth key check fails. Because it is non-zero,
     * DeviceXmlRpcLogger logs it as a warning without a trace.
     */
    public static final int FAULT_NOT_AUTHENTICATED = 401;

    protected final ConfigurationService configurationService;
    protected final DeviceAuthenticationService deviceAuthenticationService;
    protected final RemoteDeviceService remoteDeviceService;
    protected final DeviceRepository deviceRepository;
    protected final DeviceManagementService deviceManagementService;

    protected AbstractXmlRpcService(ConfigurationService configurationService,
                                    DeviceAuthenticationService deviceAuthenticationService,
                                    RemoteDeviceService remoteDeviceService,
                                    DeviceRepository deviceRepository,
                                    DeviceManagementService deviceManagementService) {
        this.configurationService = configurationService;
        this.deviceAuthenticationService = deviceAuthenticationService;
        this.remoteDeviceService = remoteDeviceService;
        this.deviceRepository = deviceRepository;
        this.deviceManagementService = deviceManagementService;
    }

    protected Device getDeviceAnonymousAllowed() throws XmlRpcException {
        return remoteDeviceService.getCurrentDevice();
    }

    /**
     * Calls equals on the caller's key, so a null key always fails, and a device whose stored key
     * is null fails for any key.
     */
    protected Device getDeviceAuthenticatedOnly(String authKey) throws XmlRpcException {
        Device device = getDeviceAnonymousAllowed();
        if (authKey == null || !authKey.equals(device.getAuthkey())) {
            throw new XmlRpcException(FAULT_NOT_AUTHENTICATED, "Device is not authenticated");
        }
        return device;
    }
}
