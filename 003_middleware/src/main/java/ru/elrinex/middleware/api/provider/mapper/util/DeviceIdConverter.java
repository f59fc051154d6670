/*
 * Spring bean that converts Device entities to and from their Integer ids through
 * DeviceRepository, as IdConverter defines.
 */
package ru.elrinex.middleware.api.provider.mapper.util;

import org.springframework.stereotype.Component;

import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.repository.DeviceRepository;

@Component
public class DeviceIdConverter extends IdConverter<Device> {

    public DeviceIdConverter(DeviceRepository repository) {
        super(repository);
    }
}
