/*
 * Maps between Provider and ConfigDto as a Spring component but copies no fields: to and from
 * return a new empty object for non-null input and null for null input, and updateFromDto never
 * changes the entity.
 */
package ru.elrinex.middleware.api.provider.mapper;

import org.springframework.stereotype.Component;

import ru.elrinex.middleware.api.providerapi.dto.ConfigDto;
import ru.elrinex.middleware.model.Provider;

@Component
public class ConfigurationDtoMapperImpl implements ConfigurationDtoMapper {

    @Override
    public Provider from(ConfigDto dto) {
        if ( dto == null ) {
            return null;
        }

        Provider provider = new Provider();

        return provider;
    }

    @Override
    public void updateFromDto(ConfigDto dto, Provider entity) {
        if ( dto == null ) {
            return;
        }

    }

    @Override
    public ConfigDto to(Provider provider) {
        if ( provider == null ) {
            return null;
        }

        ConfigDto configDto = new ConfigDto();

        return configDto;
    }
}
