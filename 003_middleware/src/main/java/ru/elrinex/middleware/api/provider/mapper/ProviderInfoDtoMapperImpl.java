/*
 * Spring component that maps between Provider and ProviderInfoDto. The id is the only field copied
 * in either direction, so any other DTO values must be filled elsewhere.
 */
package ru.elrinex.middleware.api.provider.mapper;

import org.springframework.stereotype.Component;

import ru.elrinex.middleware.api.providerapi.dto.ProviderInfoDto;
import ru.elrinex.middleware.model.Provider;

@Component
public class ProviderInfoDtoMapperImpl implements ProviderInfoDtoMapper {

    @Override
    public Provider from(ProviderInfoDto dto) {

        if ( dto == null ) {
            return null;
        }


        // The new Provider has only its id set.
        Provider provider = new Provider();

        provider.setId(dto.id);

        return provider;

    }

    @Override
    public void updateFromDto(ProviderInfoDto dto, Provider entity) {
        // A null DTO leaves the entity as it was; otherwise the entity's id is replaced with the
        // DTO's.
        if (dto == null) {
            return;
        }
        entity.setId( dto.id );
    }

    @Override
    public ProviderInfoDto to(Provider provider) {
        if ( provider == null ) {
            return null;
        }

        ProviderInfoDto providerInfoDto = new ProviderInfoDto();

        providerInfoDto.id = provider.getId();

        return providerInfoDto;
    }
}
