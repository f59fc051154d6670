/*
 * Common supertype of AccountAuthenticationToken and AdminAuthenticationToken; it adds nothing but
 * a protected constructor, so instanceof checks can tell these apart from the CAS server and
 * provider tokens.
 */
package ru.elrinex.middleware.security.token;

import java.util.Collection;

import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;

/**
 * Base of the tokens built by the request filters (devices, key servers).
 */
public abstract class TvipAuthenticationToken extends AbstractAuthenticationToken {
    protected TvipAuthenticationToken(Collection<? extends GrantedAuthority> authorities) {
        super(authorities);
    }
}
