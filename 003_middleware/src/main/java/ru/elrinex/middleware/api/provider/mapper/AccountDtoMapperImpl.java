/*
 * Converts Account entities to AccountDto and back, field by field, following the rules declared
 * in AccountDtoMapper. On the way out, the provider is written twice: as a nested dto through
 * ProviderDtoMapper and as an identifier through ProviderIdConverter. On the way in, only that
 * identifier is turned back into a Provider. The update path copies the same fields as from, but
 * onto an Account the caller already holds.
 */
package ru.elrinex.middleware.api.provider.mapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.api.provider.mapper.util.ProviderIdConverter;
import ru.elrinex.middleware.api.providerapi.dto.AccountDto;
import ru.elrinex.middleware.model.Account;

@Component
public class AccountDtoMapperImpl implements AccountDtoMapper {

    /**
     * Builds the nested provider dto. Only the outbound direction uses it.
     */
    @Autowired
    private ProviderDtoMapper providerDtoMapper;
    /**
     * Converts between a Provider entity and its identifier, in both directions.
     */
    @Autowired
    private ProviderIdConverter providerIdConverter;

    @Override
    public AccountDto to(Account account) {
        if ( account == null ) {
            return null;
        }

        AccountDto accountDto = new AccountDto();

        accountDto.pin_md5 = account.getPinMd5();
        accountDto.account_desc = account.getAccountDesc();
        accountDto.main_address = account.getMainAddress();
        accountDto.contract_info = account.getContractInfo();
        // ProviderDtoMapperImpl.to returns null for a null provider, so an account without a
        // provider gets a null provider_dto.
        accountDto.provider_dto = providerDtoMapper.to( account.getProvider() );
        accountDto.devices_per_account_limit = account.getDeviceCountLimit();
        accountDto.remote_custom_field = account.getRemoteCustomField();
        accountDto.id = account.getId();
        accountDto.login = account.getLogin();
        accountDto.fullname = account.getFullname();
        // The same provider is also exposed as a bare identifier next to the nested dto above.
        accountDto.provider = providerIdConverter.toId( account.getProvider() );
        accountDto.enabled = account.isEnabled();

        // afterMapping is inherited from AbstractMapper and runs only once every field above is
        // set. Neither from nor updateFromDto calls it.
        afterMapping( account, accountDto );

        return accountDto;
    }

    @Override
    public Account from(AccountDto accountDto) {
        if ( accountDto == null ) {
            return null;
        }

        Account account = new Account();

        // Every field except enabled is copied even when it is null. The provider is resolved from
        // the identifier only.
        account.setPinMd5( accountDto.pin_md5 );
        account.setContractInfo( accountDto.contract_info );
        account.setProvider( providerIdConverter.fromId( accountDto.provider ) );
        account.setAccountDesc( accountDto.account_desc );
        account.setMainAddress( accountDto.main_address );
        account.setDeviceCountLimit( accountDto.devices_per_account_limit );
        account.setRemoteCustomField( accountDto.remote_custom_field );
        account.setId( accountDto.id );
        account.setLogin( accountDto.login );
        account.setFullname( accountDto.fullname );
        // The null check keeps the Account's own enabled value when the dto leaves it out.
        if ( accountDto.enabled != null ) {
            account.setEnabled( accountDto.enabled );
        }

        return account;
    }

    @Override
    public void updateFromDto(AccountDto accountDto, Account account) {
        // A null dto leaves the target untouched. A non-null dto with a null target throws
        // NullPointerException at the first setter.
        if ( accountDto == null ) {
            return;
        }

        // Unguarded setters overwrite the target, so a dto with only some fields set clears the
        // rest on the Account.
        account.setPinMd5( accountDto.pin_md5 );
        account.setContractInfo( accountDto.contract_info );
        account.setProvider( providerIdConverter.fromId( accountDto.provider ) );
        account.setAccountDesc( accountDto.account_desc );
        account.setMainAddress( accountDto.main_address );
        account.setDeviceCountLimit( accountDto.devices_per_account_limit );
        account.setRemoteCustomField( accountDto.remote_custom_field );
        // The id is taken from the dto too, so the target ends up with whatever id the dto
        // carries.
        account.setId( accountDto.id );
        account.setLogin( accountDto.login );
        account.setFullname( accountDto.fullname );
        // Only enabled survives a null in the dto; it keeps the Account's current value.
        if ( accountDto.enabled != null ) {
            account.setEnabled( accountDto.enabled );
        }
    }
}
