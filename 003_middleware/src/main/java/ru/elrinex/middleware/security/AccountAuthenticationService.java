/*
 * Authenticates an account by login and PIN. On success it returns an AccountAuthenticationToken
 * with no authorities.
 */
package ru.elrinex.middleware.security;

import java.util.Collections;
import java.util.List;

import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.DisabledException;
import org.springframework.stereotype.Service;

import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.repository.AccountRepository;
import ru.elrinex.middleware.security.token.AccountAuthenticationToken;
import ru.elrinex.support.utils.TvipUtils;

/**
 * Checks an account's login and PIN (stored as hex MD5); the login and PIN must name one account.
 */
@Service
public class AccountAuthenticationService {

    private final AccountRepository accountRepository;

    public AccountAuthenticationService(AccountRepository accountRepository) {
        this.accountRepository = accountRepository;
    }

    public AccountAuthenticationToken getToken(String login, String password) {
        // The PIN is hashed with md5 before the lookup, so the repository compares hashes rather
        // than the plain PIN.
        List<Account> accounts = accountRepository.findByLoginPinMd5(login, TvipUtils.md5(password));
        // Zero matches and several matches fail with the same exception, so callers cannot tell
        // them apart.
        if (accounts.size() != 1) {
            throw new BadCredentialsException("Bad credentials");
        }
        Account account = accounts.get(0);
        // Checked only after the credentials match, so a disabled account with a wrong PIN still
        // gets BadCredentialsException.
        if (!account.isEnabled()) {
            throw new DisabledException("Account is disabled");
        }
        account.setPin(password);
        return new AccountAuthenticationToken(account, Collections.emptyList());
    }
}
