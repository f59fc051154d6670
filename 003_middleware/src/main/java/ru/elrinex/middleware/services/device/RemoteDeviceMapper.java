/*
 * Turns the device data a remote client reports into a stored Device and records its presence.
 * getDevice finds the Device by unique id, or creates one only in strict mode. It copies the
 * reported fields onto it and fills in the provider only when it is missing. It creates a
 * DeviceType for a type name it has not seen before, saves the device, and then adds one
 * DeviceStatOnline row for the current date if none exists yet.
 */
package ru.elrinex.middleware.services.device;

import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.transaction.Transactional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.DeviceStatOnline;
import ru.elrinex.middleware.model.DeviceType;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.repository.DeviceRepository;
import ru.elrinex.middleware.repository.DeviceStatOnlineRepository;
import ru.elrinex.middleware.repository.DeviceTypeRepository;
import ru.elrinex.middleware.repository.LanguageRepository;
import ru.elrinex.middleware.repository.ProviderRepository;
import ru.elrinex.middleware.util.DateProvider;

@Component
public class RemoteDeviceMapper {

    private static final Logger logger = LogManager.getLogger();

    /**
     * Matches names that start with "s" or "S" followed by three digits and any tail. For example,
     * "S605x" matches and "X605" or "S60" do not.
     */
    public static final Pattern PATTERN_TVIP_DEVICE_TYPE = Pattern.compile("^([sS])(\\d{3})(.*)");

    private DeviceRepository deviceRepository;
    private DateProvider dateProvider;
    private ProviderRepository providerRepository;
    private LanguageRepository languageRepository;
    private DeviceTypeRepository deviceTypeRepository;
    private DeviceStatOnlineRepository deviceStatOnlineRepository;


    public RemoteDeviceMapper(DeviceRepository deviceRepository,
                              DateProvider dateProvider,
                              ProviderRepository providerRepository,
                              LanguageRepository languageRepository,
                              DeviceTypeRepository deviceTypeRepository,
                              DeviceStatOnlineRepository deviceStatOnlineRepository) {

        this.deviceRepository = deviceRepository;
        this.dateProvider = dateProvider;
        this.providerRepository = providerRepository;
        this.languageRepository = languageRepository;
        this.deviceTypeRepository = deviceTypeRepository;
        this.deviceStatOnlineRepository = deviceStatOnlineRepository;
    }


    @Transactional
    public Device getDevice(RemoteDevice remoteDevice, boolean strictMode) {

        logger.debug("Converting {} to device.", remoteDevice);

        // A missing unique id gives null in either mode. A null remote device gives null here only
        // in non-strict mode.
        if ((!strictMode && remoteDevice == null) || remoteDevice.getUniqueId() == null) {
            return null;
        }

        String uniqueId = remoteDevice.getUniqueId();
        Integer providerId = remoteDevice.getProviderId();

        Device device = deviceRepository.findByUniqueId(uniqueId);

        // Non-strict mode never creates devices, so a unique id that is not stored yet gives null.
        if (!strictMode && device == null) {
            return null;
        }

        if (device == null) {
            // only reached in strict mode: the device is created
            device = new Device();
            device.setUniqueId(uniqueId);
            // Sets the first-online time only when the device is created, so later calls keep it.
            device.setFirstOnline(dateProvider.getDatetimeNowWithInterval(0, ChronoUnit.SECONDS));

            // If no provider has this id, the new device is saved without one.
            Optional<Provider> provider = providerRepository.findById(providerId);
            if (provider.isPresent()) {
                device.setProvider(provider.get());
            }
            logger.debug("New {} created for {}.", device, provider);

        } else if (device.getProvider() == null) {
            Optional<Provider> provider = providerRepository.findById(providerId);
            if (provider.isPresent()) {
                device.setProvider(provider.get());
            }
            logger.debug("{} has be set to {}.", provider, device);
        }

        // These fields are overwritten from the reported data on every call, for new and existing
        // devices alike.
        device.setOperationSystem(remoteDevice.getOperationSystem());
        device.setLastFwVer(remoteDevice.getFirmwareVersion());
        device.setUdpxyAddr(remoteDevice.getUdpxyAddress());
        device.setUseNat(remoteDevice.isUseNat());
        device.setMacAddress(remoteDevice.getMacAddress());
        device.setLanguage(languageRepository.findByCode(remoteDevice.getLanguage()));
        // The same date is used for lastOnline and for the stats lookup below, so both record the
        // same moment.
        Date currentDateRoundedToMinutes = dateProvider.getNowPlusMinute();
        device.setLastOnline(currentDateRoundedToMinutes);
        device.setIpaddr(remoteDevice.getRemoteAddr());

        String deviceTypeName = remoteDevice.getDeviceType();

        DeviceType deviceType = deviceTypeRepository.findByDeviceType(deviceTypeName);
        // An unknown non-null name is stored as a new DeviceType, with a flag telling whether it
        // matches the pattern. For example, "s123abc" is saved with true and "box1" with false. A
        // null name leaves the device type null.
        if (deviceType == null && deviceTypeName != null) {
            Matcher m = PATTERN_TVIP_DEVICE_TYPE.matcher(deviceTypeName);
            deviceType = deviceTypeRepository.save(new DeviceType(deviceTypeName, m.find()));
        }
        device.setDeviceType(deviceType);

        // Reassigned to the saved instance so that the stats row below refers to the entity save
        // returned.
        device = deviceRepository.save(device);
        logger.debug("{} updated at {}", device, currentDateRoundedToMinutes);

        // There is at most one stats row per device for each date value. A repeat call with the
        // same date reuses the row instead of adding another.
        DeviceStatOnline deviceStatOnline = deviceStatOnlineRepository.findFirstByDeviceAndDateEquals(device, currentDateRoundedToMinutes);
        if (deviceStatOnline == null) {

            deviceStatOnline = new DeviceStatOnline(device, currentDateRoundedToMinutes);
            deviceStatOnlineRepository.save(deviceStatOnline);
            logger.debug("{} created and stored at {}.", deviceStatOnline, currentDateRoundedToMinutes);
        }

        return device;
    }
}
