/*
 * Spring bean that converts Account entities to and from their Integer ids through
 * AccountRepository, as IdConverter defines.
 */
package ru.elrinex.middleware.api.provider.mapper.util;

import org.springframework.stereotype.Component;

import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.repository.AccountRepository;

@Component
public class AccountIdConverter extends IdConverter<Account> {

    public AccountIdConverter(AccountRepository repository) {
        super(repository);
    }
}
