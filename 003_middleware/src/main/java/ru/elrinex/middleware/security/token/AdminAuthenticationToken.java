/*
 * Authentication for an Admin, created in the authenticated state with the given authorities. The
 * typed getPrincipal returns the Admin and getCredentials gives null, so no password is held in
 * the token stored in the session.
 */
package ru.elrinex.middleware.security.token;

import java.util.Collection;

import org.springframework.security.core.GrantedAuthority;

import ru.elrinex.middleware.model.Admin;

/**
 * An admin logged in to the admin API; kept in the HTTP session.
 */
public class AdminAuthenticationToken extends TvipAuthenticationToken {

    private final Admin admin;

    public AdminAuthenticationToken(Admin admin, Collection<? extends GrantedAuthority> authorities) {
        super(authorities);
        this.admin = admin;
        setAuthenticated(true);
    }

    @Override
    public Object getCredentials() {
        return null;
    }

    @Override
    public Admin getPrincipal() {
        return admin;
    }
}
