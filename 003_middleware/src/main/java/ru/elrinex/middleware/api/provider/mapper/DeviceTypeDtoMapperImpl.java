/*
 * Spring component that maps a DeviceType to its DTO and back by copying the id and the device
 * type value field for field. A null input gives null, or leaves the target untouched in
 * updateFromDto.
 */
package ru.elrinex.middleware.api.provider.mapper;

import org.springframework.stereotype.Component;

import ru.elrinex.middleware.api.providerapi.dto.DeviceTypeDto;
import ru.elrinex.middleware.model.DeviceType;

@Component
public class DeviceTypeDtoMapperImpl implements DeviceTypeDtoMapper {

    @Override
    public DeviceTypeDto to(DeviceType deviceType) {
        if ( deviceType == null ) {
            return null;
        }

        DeviceTypeDto deviceTypeDto = new DeviceTypeDto();

        // The entity property deviceType appears in the DTO under the snake_case field
        // device_type.
        deviceTypeDto.device_type = deviceType.getDeviceType();
        deviceTypeDto.id = deviceType.getId();

        return deviceTypeDto;
    }

    @Override
    public DeviceType from(DeviceTypeDto deviceTypeDto) {
        if ( deviceTypeDto == null ) {
            return null;
        }

        DeviceType deviceType = new DeviceType();

        deviceType.setDeviceType( deviceTypeDto.device_type );
        deviceType.setId( deviceTypeDto.id );

        return deviceType;
    }

    @Override
    public void updateFromDto(DeviceTypeDto deviceTypeDto, DeviceType deviceType) {
        if ( deviceTypeDto == null ) {
            return;
        }

        // Both fields are overwritten even when the DTO holds nulls, so no existing value is kept.
        deviceType.setDeviceType( deviceTypeDto.device_type );
        deviceType.setId( deviceTypeDto.id );
    }
}
