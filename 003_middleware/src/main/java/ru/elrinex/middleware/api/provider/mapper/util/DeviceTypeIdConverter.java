/*
 * Spring bean that converts DeviceType entities to and from their Integer ids through
 * DeviceTypeRepository, as IdConverter defines.
 */
package ru.elrinex.middleware.api.provider.mapper.util;

import org.springframework.stereotype.Component;

import ru.elrinex.middleware.model.DeviceType;
import ru.elrinex.middleware.repository.DeviceTypeRepository;

@Component
public class DeviceTypeIdConverter extends IdConverter<DeviceType> {

    public DeviceTypeIdConverter(DeviceTypeRepository repository) {
        super(repository);
    }
}
