/*
 * Authenticated token for a provider API client, holding its Provider as principal and no
 * credentials.
 */
package ru.elrinex.middleware.security.token;

import java.util.Collection;

import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;

import ru.elrinex.middleware.model.Provider;

/**
 * An authenticated provider API client; its name is the provider's name.
 */
public class ProviderAuthenticationToken extends AbstractAuthenticationToken {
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

    /**
     * Overridden so that getName, which Spring Security uses wherever the current user's name is
     * needed, returns the provider name instead of the name AbstractAuthenticationToken derives
     * from the principal.
     */
    @Override
    public String getName() {
        return provider.getProviderName();
    }
}
