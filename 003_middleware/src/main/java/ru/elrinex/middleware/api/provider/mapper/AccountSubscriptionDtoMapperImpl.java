/*
 * Converts subscriptions by hand between the stored AccountSubscription and its flat
 * AccountSubscriptionDto, as a Spring component. Dates travel as strings through DateMapper, and
 * the tarif and account references travel as ids through TarifIdConverter and AccountIdConverter.
 * The from and updateFromDto methods run the same five conversions and differ only in whether a
 * new entity is built or an existing one is filled. None of these methods calls the inherited
 * afterMapping, so no _dto field is nulled here.
 */
package ru.elrinex.middleware.api.provider.mapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.api.provider.mapper.util.AccountIdConverter;
import ru.elrinex.middleware.api.provider.mapper.util.DateMapper;
import ru.elrinex.middleware.api.provider.mapper.util.TarifIdConverter;
import ru.elrinex.middleware.api.providerapi.dto.AccountSubscriptionDto;
import ru.elrinex.middleware.model.AccountSubscription;

@Component
public class AccountSubscriptionDtoMapperImpl implements AccountSubscriptionDtoMapper {

    @Autowired
    private AccountIdConverter accountIdConverter;
    @Autowired
    private TarifIdConverter tarifIdConverter;
    @Autowired
    private DateMapper dateMapper;

    @Override
    public AccountSubscriptionDto to(AccountSubscription accountSubscription) {
        if ( accountSubscription == null ) {
            return null;
        }

        AccountSubscriptionDto accountSubscriptionDto = new AccountSubscriptionDto();

        // The DTO holds no nested objects: dates become strings, and the tarif and account
        // references are reduced to their ids.
        accountSubscriptionDto.start = dateMapper.convertToString( accountSubscription.getStart() );
        accountSubscriptionDto.stop = dateMapper.convertToString( accountSubscription.getStop() );
        accountSubscriptionDto.tarif = tarifIdConverter.toId( accountSubscription.getTarif() );
        accountSubscriptionDto.id = accountSubscription.getId();
        accountSubscriptionDto.account = accountIdConverter.toId( accountSubscription.getAccount() );

        return accountSubscriptionDto;
    }

    @Override
    public AccountSubscription from(AccountSubscriptionDto accountSubscriptionDto) {
        if ( accountSubscriptionDto == null ) {
            return null;
        }

        AccountSubscription accountSubscription = new AccountSubscription();

        accountSubscription.setStart( dateMapper.convertToDate( accountSubscriptionDto.start ) );
        accountSubscription.setStop( dateMapper.convertToDate( accountSubscriptionDto.stop ) );
        accountSubscription.setTarif( tarifIdConverter.fromId( accountSubscriptionDto.tarif ) );
        accountSubscription.setId( accountSubscriptionDto.id );
        accountSubscription.setAccount( accountIdConverter.fromId( accountSubscriptionDto.account ) );

        return accountSubscription;
    }

    @Override
    public void updateFromDto(AccountSubscriptionDto accountSubscriptionDto, AccountSubscription accountSubscription) {
        if ( accountSubscriptionDto == null ) {
            return;
        }

        // A null DTO leaves the entity as it was, but a non-null one overwrites all five fields,
        // including id, with the converted DTO values; the target entity must not be null, or the
        // first setter throws NullPointerException.
        accountSubscription.setStart( dateMapper.convertToDate( accountSubscriptionDto.start ) );
        accountSubscription.setStop( dateMapper.convertToDate( accountSubscriptionDto.stop ) );
        accountSubscription.setTarif( tarifIdConverter.fromId( accountSubscriptionDto.tarif ) );
        accountSubscription.setId( accountSubscriptionDto.id );
        accountSubscription.setAccount( accountIdConverter.fromId( accountSubscriptionDto.account ) );
    }
}
