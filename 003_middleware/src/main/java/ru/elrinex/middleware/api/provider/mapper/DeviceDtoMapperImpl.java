/*
 * Converts Device entities to DeviceDto and back. Nested objects go to the account, provider and
 * device-type mappers, related entities go through the id converters, and timestamps go through
 * DateMapper. Outbound, device type, account and provider are each written both as an identifier
 * and as a nested dto. Inbound, only the identifiers become entities again, so nested dtos in a
 * request have no effect. from and updateFromDto copy the same fields, and only to calls
 * afterMapping.
 */
package ru.elrinex.middleware.api.provider.mapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.api.provider.mapper.util.AccountIdConverter;
import ru.elrinex.middleware.api.provider.mapper.util.DateMapper;
import ru.elrinex.middleware.api.provider.mapper.util.DeviceTypeIdConverter;
import ru.elrinex.middleware.api.provider.mapper.util.ProviderIdConverter;
import ru.elrinex.middleware.api.providerapi.dto.DeviceDto;
import ru.elrinex.middleware.model.Device;

@Component
public class DeviceDtoMapperImpl implements DeviceDtoMapper {

    /**
     * These three build nested dtos and are used only by to.
     */
    @Autowired
    private DeviceTypeDtoMapper deviceTypeDtoMapper;
    @Autowired
    private AccountDtoMapper accountDtoMapper;
    @Autowired
    private ProviderDtoMapper providerDtoMapper;
    /**
     * These converters turn related entities into identifiers and back, and both directions use
     * them.
     */
    @Autowired
    private AccountIdConverter accountIdConverter;
    @Autowired
    private DeviceTypeIdConverter deviceTypeIdConverter;
    @Autowired
    private ProviderIdConverter providerIdConverter;
    /**
     * Converts firstOnline and lastOnline between entity dates and dto strings. The string format
     * is whatever this mapper defines.
     */
    @Autowired
    private DateMapper dateMapper;

    @Override
    public DeviceDto to(Device device) {
        if ( device == null ) {
            return null;
        }

        DeviceDto deviceDto = new DeviceDto();

        deviceDto.unique_id = device.getUniqueId();
        deviceDto.operation_system = device.getOperationSystem();
        deviceDto.first_online = dateMapper.convertToString( device.getFirstOnline() );
        // AccountDtoMapper.to nests the account's own provider as well. The provider can therefore
        // appear both in provider_dto and inside account_dto.
        deviceDto.account_dto = accountDtoMapper.to( device.getAccount() );
        deviceDto.device_type = deviceTypeIdConverter.toId( device.getDeviceType() );
        deviceDto.last_online = dateMapper.convertToString( device.getLastOnline() );
        // The entity's macAddress is exposed under the shorter name mac.
        deviceDto.mac = device.getMacAddress();
        deviceDto.udpxy_addr = device.getUdpxyAddr();
        deviceDto.last_fw_ver = device.getLastFwVer();
        deviceDto.use_nat = device.getUseNat();
        deviceDto.provider_dto = providerDtoMapper.to( device.getProvider() );
        deviceDto.remote_custom_field = device.getRemoteCustomField();
        deviceDto.device_type_dto = deviceTypeDtoMapper.to( device.getDeviceType() );
        deviceDto.id = device.getId();
        deviceDto.ipaddr = device.getIpaddr();
        deviceDto.provider = providerIdConverter.toId( device.getProvider() );
        deviceDto.account = accountIdConverter.toId( device.getAccount() );

        // Runs only after every field, including the nested dtos, is filled.
        afterMapping( device, deviceDto );

        return deviceDto;
    }

    @Override
    public Device from(DeviceDto deviceDto) {
        if ( deviceDto == null ) {
            return null;
        }

        Device device = new Device();

        // Related entities come back only from the id fields device_type, provider and account.
        // device_type_dto, provider_dto and account_dto are not read.
        device.setDeviceType( deviceTypeIdConverter.fromId( deviceDto.device_type ) );
        device.setUdpxyAddr( deviceDto.udpxy_addr );
        device.setUseNat( deviceDto.use_nat );
        // Both timestamps are parsed back from the dto strings by DateMapper.
        device.setFirstOnline( dateMapper.convertToDate( deviceDto.first_online ) );
        device.setMacAddress( deviceDto.mac );
        device.setProvider( providerIdConverter.fromId( deviceDto.provider ) );
        device.setLastOnline( dateMapper.convertToDate( deviceDto.last_online ) );
        device.setOperationSystem( deviceDto.operation_system );
        device.setLastFwVer( deviceDto.last_fw_ver );
        device.setRemoteCustomField( deviceDto.remote_custom_field );
        device.setUniqueId( deviceDto.unique_id );
        device.setAccount( accountIdConverter.fromId( deviceDto.account ) );
        device.setId( deviceDto.id );
        device.setIpaddr( deviceDto.ipaddr );

        return device;
    }

    @Override
    public void updateFromDto(DeviceDto deviceDto, Device device) {
        // A null dto leaves the device unchanged. A null device with a non-null dto throws
        // NullPointerException.
        if ( deviceDto == null ) {
            return;
        }

        // No setter here is guarded, so a null field in the dto clears the matching device field.
        device.setDeviceType( deviceTypeIdConverter.fromId( deviceDto.device_type ) );
        device.setUdpxyAddr( deviceDto.udpxy_addr );
        device.setUseNat( deviceDto.use_nat );
        device.setFirstOnline( dateMapper.convertToDate( deviceDto.first_online ) );
        device.setMacAddress( deviceDto.mac );
        device.setProvider( providerIdConverter.fromId( deviceDto.provider ) );
        device.setLastOnline( dateMapper.convertToDate( deviceDto.last_online ) );
        device.setOperationSystem( deviceDto.operation_system );
        device.setLastFwVer( deviceDto.last_fw_ver );
        device.setRemoteCustomField( deviceDto.remote_custom_field );
        device.setUniqueId( deviceDto.unique_id );
        device.setAccount( accountIdConverter.fromId( deviceDto.account ) );
        // The id is overwritten as well, so the target takes on the dto's id.
        device.setId( deviceDto.id );
        device.setIpaddr( deviceDto.ipaddr );
    }
}
