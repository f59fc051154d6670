/*
 * Contract for converting a DeviceSubscription entity to and from its API DTO, on top of the
 * shared AbstractMapper. updateFromDto copies a DTO into an existing entity passed as the
 * @MappingTarget.
 */
package ru.elrinex.middleware.api.provider.mapper;

import org.mapstruct.MappingTarget;

import ru.elrinex.middleware.api.providerapi.dto.DeviceSubscriptionDto;
import ru.elrinex.middleware.model.DeviceSubscription;

public interface DeviceSubscriptionDtoMapper extends AbstractMapper <DeviceSubscription, DeviceSubscriptionDto>{
	@Override
	DeviceSubscriptionDto to(DeviceSubscription deviceSubscription);

	@Override
	DeviceSubscription from(DeviceSubscriptionDto deviceSubscriptionDto);

	@Override
	void updateFromDto(DeviceSubscriptionDto deviceSubscriptionDto, @MappingTarget DeviceSubscription deviceSubscription);
}
