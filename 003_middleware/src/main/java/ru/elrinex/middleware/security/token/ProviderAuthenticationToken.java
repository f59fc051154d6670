package ru.elrinex.middleware.security.token;

import java.util.Collection;

import org.springframework.security.core.GrantedAuthority;

import ru.elrinex.middleware.model.Provider;

/**
 * A provider authenticated on the provider API.
 */
public class ProviderAuthenticationToken extends TvipAuthenticationToken {

    private final Provider provider;

    public ProviderAuthenticationToken(Provider provider, Collection<? extends GrantedAuthority> authorities) {
        super(authorities);
        this.provider = provider;
        setAuthenticated(true);
    }

    @Override
    public Object getCredentials() {
        return null;
    }

    @Override
    public Provider getPrincipal() {
        return provider;
    }
}
