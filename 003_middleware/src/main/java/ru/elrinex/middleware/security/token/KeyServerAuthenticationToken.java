/*
 * Spring Security token whose principal is a KeyServerInfo and which carries no credentials.
 */
package ru.elrinex.middleware.security.token;

import java.util.Collection;

import org.springframework.security.core.GrantedAuthority;

import ru.elrinex.middleware.api.drm.dto.KeyServerInfo;

public class KeyServerAuthenticationToken extends TvipAuthenticationToken {

    private final KeyServerInfo keyServerInfo;

    public KeyServerAuthenticationToken(final KeyServerInfo keyServerInfo, final Collection<? extends GrantedAuthority> authorities) {
        super(authorities);

        this.keyServerInfo = keyServerInfo;
        // Set explicitly so a freshly built token never counts as authenticated, whatever
        // authorities it was given.
        setAuthenticated(false);
    }

    @Override
    public Object getCredentials() {
        // Always null: the token identifies a key server by its info alone.
        return null;
    }

    @Override
    public KeyServerInfo getPrincipal() {
        return keyServerInfo;
    }

}
