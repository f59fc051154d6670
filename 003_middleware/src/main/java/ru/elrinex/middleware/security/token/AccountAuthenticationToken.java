/*
 * Authentication of a subscriber Account, built already authenticated with the authorities passed
 * in. getPrincipal returns the Account itself and getCredentials always gives null, so the token
 * keeps no login or PIN.
 */
package ru.elrinex.middleware.security.token;

import java.util.Collection;

import org.springframework.security.core.GrantedAuthority;

import ru.elrinex.middleware.model.Account;

/**
 * A subscriber account authenticated by its login and PIN.
 */
public class AccountAuthenticationToken extends TvipAuthenticationToken {

    private final Account account;

    public AccountAuthenticationToken(Account account, Collection<? extends GrantedAuthority> authorities) {
        super(authorities);
        this.account = account;
        setAuthenticated(true);
    }

    @Override
    public Object getCredentials() {
        return null;
    }

    @Override
    public Account getPrincipal() {
        return account;
    }
}
