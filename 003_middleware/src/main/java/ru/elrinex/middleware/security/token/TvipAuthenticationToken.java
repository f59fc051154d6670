package ru.elrinex.middleware.security.token;

import java.util.Collection;

import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;

/**
 * Base of the middleware's authentication tokens: the principal is the authenticated entity itself.
 */
public abstract class TvipAuthenticationToken extends AbstractAuthenticationToken {

    public TvipAuthenticationToken(Collection<? extends GrantedAuthority> authorities) {
        super(authorities);
    }
}
