/*
 * Declares the MapStruct rules between Provider entities and ProviderDto, renaming three
 * properties to snake_case. The reverse mapping inverts those renames, and the in-place update
 * reuses the reverse rules.
 */
package ru.elrinex.middleware.api.provider.mapper;

import org.mapstruct.InheritConfiguration;
import org.mapstruct.InheritInverseConfiguration;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;

import ru.elrinex.middleware.api.providerapi.dto.ProviderDto;
import ru.elrinex.middleware.model.Provider;

public interface ProviderDtoMapper extends AbstractMapper<Provider, ProviderDto>
{
	/**
	 * deviceCountPerAccountLimit becomes devices_per_account_limit, the same dto name that
	 * AccountDto uses for an account's deviceCountLimit.
	 */
	@Mappings({
			@Mapping(source = "providerName", target = "provider_name"),
			@Mapping(source = "providerComment", target = "provider_comment"),
			@Mapping(source = "deviceCountPerAccountLimit", target = "devices_per_account_limit")
	})
	ProviderDto to(Provider provider);

	@InheritInverseConfiguration
	Provider from(ProviderDto providerDto);


	@InheritConfiguration
	void updateFromDto(ProviderDto providerDto, @MappingTarget Provider provider);
}
