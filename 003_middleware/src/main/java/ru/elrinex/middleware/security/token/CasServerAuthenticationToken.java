/*
 * Authentication produced by DrmApiAuthFilter after a signature check. It always carries the
 * single authority ROLE_KEY_SERVER, is authenticated from construction, and returns the CasServer
 * as principal and null credentials.
 */
package ru.elrinex.middleware.security.token;

import java.util.Collections;

import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.core.authority.SimpleGrantedAuthority;

import ru.elrinex.middleware.model.CasServer;

/**
 * A CAS key server that called the DRM API with a valid signature; it holds ROLE_KEY_SERVER.
 */
public class CasServerAuthenticationToken extends AbstractAuthenticationToken {

    /**
     * The ROLE_ prefix lets access rules written with hasRole("KEY_SERVER") match this authority.
     */
    public static final String ROLE_KEY_SERVER = "ROLE_KEY_SERVER";

    private final CasServer casServer;

    public CasServerAuthenticationToken(CasServer casServer) {
        super(Collections.singletonList(new SimpleGrantedAuthority(ROLE_KEY_SERVER)));
        this.casServer = casServer;
        setAuthenticated(true);
    }

    @Override
    public Object getCredentials() {
        return null;
    }

    @Override
    public CasServer getPrincipal() {
        return casServer;
    }
}
