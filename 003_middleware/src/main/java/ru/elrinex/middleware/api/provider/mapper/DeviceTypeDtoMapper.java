/*
 * Maps a DeviceType to the provider API's DeviceTypeDto through the generic AbstractMapper
 * contract.
 */
package ru.elrinex.middleware.api.provider.mapper;

import ru.elrinex.middleware.api.providerapi.dto.DeviceTypeDto;
import ru.elrinex.middleware.model.DeviceType;

public interface DeviceTypeDtoMapper extends AbstractMapper<DeviceType, DeviceTypeDto> {
}
