package ru.elrinex.middleware.services.device;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.repository.ProviderFreeChannelRepository;

/**
 * Class, that responsible for determining device access rights.
 */
@Component
public class DeviceStatusResolver {

    private static final Logger logger = LogManager.getLogger();

    protected final ProviderFreeChannelRepository providerFreeChannelRepository;

    public DeviceStatusResolver(ProviderFreeChannelRepository providerFreeChannelRepository) {
        this.providerFreeChannelRepository = providerFreeChannelRepository;
    }

    /**
     * Returns account and device authorization status.
     * @param device to check access rights
     * @return authorization status
     */
    public boolean isDeviceAuthorizedByState(Device device) {
        // A null device is never authorized; both the account and the device checks must pass.
        return device != null && device.checkAccountEnabled() && device.checkDeviceAuthorized();
    }

    /**
     * Returns free channel access status for device.
     * @param device to check access rights
     * @return free channel access status
     */
    public boolean isDeviceFreeChannelAccessGrantedByState(Device device) {

        // A provider-wide free channels tarif grants access to every device of the provider,
        // whatever its type. Otherwise at least one free channel row for that provider and device
        // type is needed. A device without a type gets no access.
        if (device == null || device.getProvider() == null) {
            return false;
        }

        Provider provider = device.getProvider();
        if (provider.getFreeChannelsTarif() != null) {
            return true;
        } else if (device.getDeviceType() != null) {
            return providerFreeChannelRepository.countByProviderAndDeviceType(provider, device.getDeviceType()).intValue() > 0;
        } else {
            return false;
        }
    }
}
