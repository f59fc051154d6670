/*
 * Loads devices for a recipient type and a list of ids by dispatching to the matching
 * DeviceRepository In-query. It keeps no cache of its own, so every call queries the repository.
 */
package ru.elrinex.middleware.repository.cache;

import java.util.List;

import org.springframework.stereotype.Component;

import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.repository.DeviceRepository;

@Component
public class DeviceCacheRepository {

	private final DeviceRepository deviceRepository;

	public DeviceCacheRepository(DeviceRepository deviceRepository) {
		this.deviceRepository = deviceRepository;
	}

	/**
	 * The ids mean account, device, device type or provider ids depending on recipientType.
	 * Matching is exact and case-sensitive, any other string throws IllegalArgumentException, and
	 * a null type throws NullPointerException from the String switch.
	 */
	public List<Device> getDevices(String recipientType, List<Integer> ids) {
		List<Device> devices;
		switch (recipientType) {
			case "account": {
				devices = deviceRepository.findAllByAccount_IdIn(ids);
				break;
			}
			case "device": {
				devices = deviceRepository.findAllByIdIn(ids);
				break;
			}
			case "device_type": {
				devices = deviceRepository.findAllByDeviceType_IdIn(ids);
				break;
			}
			case "provider": {
				devices = deviceRepository.findAllByProvider_IdIn(ids);
				break;
			}
			default: {
				throw new IllegalArgumentException(String.format("Unsupported recipient type: %s", recipientType));
			}
		}
		return devices;
	}
}
