/*
 * Copies the five Provider fields to and from ProviderDto, with no nested objects or converters.
 * The account and device mappers call it for their nested provider dto. Only to runs afterMapping;
 * from builds a new Provider and updateFromDto overwrites one the caller holds.
 */
package ru.elrinex.middleware.api.provider.mapper;

import org.springframework.stereotype.Component;

import ru.elrinex.middleware.api.providerapi.dto.ProviderDto;
import ru.elrinex.middleware.model.Provider;

@Component
public class ProviderDtoMapperImpl implements ProviderDtoMapper {

    @Override
    public ProviderDto to(Provider provider) {
        // A null provider yields null, so callers that map a missing provider get a null nested
        // dto without checking first.
        if ( provider == null ) {
            return null;
        }

        ProviderDto providerDto = new ProviderDto();

        providerDto.provider_comment = provider.getProviderComment();
        providerDto.provider_name = provider.getProviderName();
        providerDto.devices_per_account_limit = provider.getDeviceCountPerAccountLimit();
        providerDto.id = provider.getId();
        providerDto.enabled = provider.getEnabled();

        // Runs only after all five fields are set.
        afterMapping( provider, providerDto );

        return providerDto;
    }

    @Override
    public Provider from(ProviderDto providerDto) {
        if ( providerDto == null ) {
            return null;
        }

        Provider provider = new Provider();

        provider.setDeviceCountPerAccountLimit( providerDto.devices_per_account_limit );
        provider.setProviderComment( providerDto.provider_comment );
        provider.setProviderName( providerDto.provider_name );
        provider.setId( providerDto.id );
        // A null enabled keeps the Provider's own value. The other fields, id included, are copied
        // even when they are null.
        if ( providerDto.enabled != null ) {
            provider.setEnabled( providerDto.enabled );
        }

        return provider;
    }

    @Override
    public void updateFromDto(ProviderDto providerDto, Provider provider) {
        // A null dto changes nothing. A null provider with a non-null dto throws
        // NullPointerException.
        if ( providerDto == null ) {
            return;
        }

        // Overwrites the target's fields unconditionally, so missing dto values clear them. Only
        // enabled is spared when null.
        provider.setDeviceCountPerAccountLimit( providerDto.devices_per_account_limit );
        provider.setProviderComment( providerDto.provider_comment );
        provider.setProviderName( providerDto.provider_name );
        provider.setId( providerDto.id );
        if ( providerDto.enabled != null ) {
            provider.setEnabled( providerDto.enabled );
        }
    }
}
