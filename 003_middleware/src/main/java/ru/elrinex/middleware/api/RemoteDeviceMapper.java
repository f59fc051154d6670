/*
 * Maps an authenticated RemoteDevice onto its persisted Device row, creating or updating it inside
 * one transaction. It finds the device by unique ID and fills in provider and first-seen date only
 * when needed. It then overwrites the reported attributes, resolves or creates the DeviceType,
 * saves the device and adds at most one DeviceStatOnline row per date value.
 */
package ru.elrinex.middleware.api;

import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.transaction.Transactional;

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

    /**
     * find() on this pattern is true when the type name begins with "S" followed by three digits:
     * "S410 box" matches, while "X410" and "S41" do not.
     */
    private static final Pattern PATTERN_TVIP_DEVICE_TYPE = Pattern.compile("^(S)(\\d{3})(.*)");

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
    public Device getDevice(RemoteDevice remoteDevice) {
        String uniqueId = remoteDevice.getUniqueId();
        Integer providerId = remoteDevice.getProviderId();

        // Lookup by unique ID makes this an upsert, with one Device per ID reused on later calls.
        Device device = deviceRepository.findByUniqueId(uniqueId);
        if (device == null) {
            device = new Device();
            device.setUniqueId(uniqueId);
            // firstOnline is set only on creation, so later calls keep the original first-seen
            // time.
            device.setFirstOnline(dateProvider.getDatetimeNowWithInterval(0, ChronoUnit.SECONDS));
            Provider provider = providerRepository.findOne(providerId);
            device.setProvider(provider);
        }
        else if (device.getProvider() == null) {
            Provider provider = providerRepository.findOne(providerId);
            device.setProvider(provider);
        }
        device.setOperationSystem(remoteDevice.getOperationSystem());
        device.setLastFwVer(remoteDevice.getFirmwareVersion());
        device.setUdpxyAddr(remoteDevice.getUdpxyAddress());
        device.setUseNat(remoteDevice.getUseNat());
        device.setLanguage(languageRepository.findByCode(remoteDevice.getLanguage()));
        // One date value serves as both lastOnline and the key of the online statistic, so the two
        // agree for a call.
        Date currentDateRoundedToMinutes = dateProvider.getNowPlusMinute();
        device.setLastOnline(currentDateRoundedToMinutes);
        device.setIpaddr(remoteDevice.getRemoteAddr());
        String deviceTypeName = remoteDevice.getDeviceType();
        DeviceType deviceType = deviceTypeRepository.findByDeviceType(deviceTypeName);
        // An unseen type name becomes a new DeviceType row, with the flag taken from the pattern
        // match, instead of leaving the device without a type.
        if (deviceType == null) {
            Matcher m = PATTERN_TVIP_DEVICE_TYPE.matcher(deviceTypeName);
            deviceType = deviceTypeRepository.save(new DeviceType(deviceTypeName, m.find()));
        }
        device.setDeviceType(deviceType);
        // Reassigned to the saved instance because the statistic below is looked up and created
        // against it.
        device = deviceRepository.save(device);

        DeviceStatOnline deviceStatOnline = deviceStatOnlineRepository.findFirstByDeviceAndDateEquals(device, currentDateRoundedToMinutes);
        // Repeated calls that produce the same date add no second row; a new row appears only when
        // the date value changes.
        if (deviceStatOnline == null) {
            deviceStatOnlineRepository.save(new DeviceStatOnline(device, currentDateRoundedToMinutes));
        }

        return device;
    }

}
