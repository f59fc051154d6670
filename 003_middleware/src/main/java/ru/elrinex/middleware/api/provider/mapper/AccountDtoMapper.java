/*
 * Declares the MapStruct rules for converting between Account entities and AccountDto objects,
 * whose fields use snake_case names. The forward mapping lists each renamed field. The reverse
 * mapping and the in-place update reuse those rules through inherited configuration, and
 * AccountDtoMapperImpl carries them out.
 */
package ru.elrinex.middleware.api.provider.mapper;

import org.mapstruct.InheritConfiguration;
import org.mapstruct.InheritInverseConfiguration;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.api.providerapi.dto.AccountDto;
import ru.elrinex.middleware.model.Account;

@Component
public interface AccountDtoMapper extends AbstractMapper<Account, AccountDto> {

	@Mappings({
			@Mapping(source = "remoteCustomField", target = "remote_custom_field"),
			@Mapping(source = "pinMd5", target = "pin_md5"),
			@Mapping(source = "contractInfo", target = "contract_info"),
			@Mapping(source = "mainAddress", target = "main_address"),
			@Mapping(source = "accountDesc", target = "account_desc"),
			@Mapping(source = "provider", target = "provider_dto"),
			@Mapping(source = "deviceCountLimit", target = "devices_per_account_limit")
	})
	AccountDto to(Account account);

	/**
	 * The inverse rules flip the renames above. The provider is rebuilt from the dto's provider
	 * identifier, so provider_dto is never read back.
	 */
	@InheritInverseConfiguration
	@Mapping(source = "provider", target = "provider")
	Account from(AccountDto accountDto);

	/**
	 * Takes its rules from from, but writes into an existing Account instead of creating a new
	 * one.
	 */
	@InheritConfiguration
	void updateFromDto(AccountDto accountDto,@MappingTarget Account account);
	
}
