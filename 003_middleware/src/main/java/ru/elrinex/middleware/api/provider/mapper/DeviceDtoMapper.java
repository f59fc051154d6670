/*
 * Declares the MapStruct rules between Device entities and DeviceDto, renaming camelCase
 * properties to snake_case dto fields. Device type, account and provider each appear in the dto
 * twice, as an identifier and as a nested dto. The reverse mapping rebuilds them from the
 * identifiers only, and the update mapping reuses the reverse rules.
 */
package ru.elrinex.middleware.api.provider.mapper;

import org.mapstruct.InheritConfiguration;
import org.mapstruct.InheritInverseConfiguration;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;

import ru.elrinex.middleware.api.providerapi.dto.DeviceDto;
import ru.elrinex.middleware.model.Device;

public interface DeviceDtoMapper extends AbstractMapper<Device, DeviceDto> {

	/**
	 * deviceType feeds two targets: device_type receives its identifier and device_type_dto
	 * receives the nested dto.
	 */
	@Mappings({
			@Mapping(source = "remoteCustomField", target = "remote_custom_field"),
			@Mapping(source = "uniqueId", target = "unique_id"),
			@Mapping(source = "lastOnline", target = "last_online"),
			@Mapping(source = "lastFwVer", target = "last_fw_ver"),
			@Mapping(source = "firstOnline", target = "first_online"),
			@Mapping(source = "useNat", target = "use_nat"),
			@Mapping(source = "operationSystem", target = "operation_system"),
			@Mapping(source = "udpxyAddr", target = "udpxy_addr"),
			@Mapping(source = "deviceType", target = "device_type"),
			@Mapping(source = "deviceType", target = "device_type_dto"),
			@Mapping(source = "account", target = "account_dto"),
			@Mapping(source = "provider", target = "provider_dto"),
			@Mapping(source = "macAddress", target = "mac")
	})
	DeviceDto to(Device device);

	/**
	 * Inverts the renames above, so for example mac maps back to macAddress.
	 */
	@InheritInverseConfiguration
	@Mappings({
			// These override the inverted account_dto and provider_dto rules, so both entities
			// come from the id fields of the same name.
			@Mapping(source = "account", target="account"),
			@Mapping(source = "provider", target="provider")
	})
	Device from(DeviceDto deviceDto);

	/**
	 * Applies the rules of from to an existing Device.
	 */
	@InheritConfiguration
	void updateFromDto(DeviceDto deviceDto,@MappingTarget Device device);


}
