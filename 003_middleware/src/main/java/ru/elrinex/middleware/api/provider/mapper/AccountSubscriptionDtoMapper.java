/*
 * Declares the mapping contract between AccountSubscription and AccountSubscriptionDto; the
 * hand-kept AccountSubscriptionDtoMapperImpl supplies the three single-object methods, while list
 * conversion and afterMapping come from AbstractMapper.
 */
package ru.elrinex.middleware.api.provider.mapper;

import org.mapstruct.MappingTarget;

import ru.elrinex.middleware.api.providerapi.dto.AccountSubscriptionDto;
import ru.elrinex.middleware.model.AccountSubscription;

public interface AccountSubscriptionDtoMapper extends AbstractMapper<AccountSubscription, AccountSubscriptionDto>  {

    @Override
    AccountSubscriptionDto to(AccountSubscription entity);

    @Override
    AccountSubscription from(AccountSubscriptionDto dto);

    @Override
    void updateFromDto(AccountSubscriptionDto source, @MappingTarget AccountSubscription entity);
}
