/*
 * Authentication filter that answers every request with the same key-server token, built from
 * fixed values and an empty role list, without reading the request.
 */
package ru.elrinex.middleware.security.filter;

import java.util.ArrayList;
import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.GrantedAuthority;

import ru.elrinex.middleware.api.drm.dto.KeyServerInfo;
import ru.elrinex.middleware.security.DrmAuthenticationService;
import ru.elrinex.middleware.security.token.KeyServerAuthenticationToken;

public class ExportAuthFilter extends AbstractAuthenticationFilter {

    private static final Logger logger = LoggerFactory.getLogger(ExportAuthFilter.class);

    private final DrmAuthenticationService drmAuthenticationService;

    public ExportAuthFilter(final DrmAuthenticationService drmAuthenticationService) {
        this.drmAuthenticationService = drmAuthenticationService;
    }

    @Override
    public Authentication attemptAuthentication(final HttpServletRequest request, final HttpServletResponse response) throws AuthenticationException {
        // Stays empty, so the token is built with no granted authorities.
        final Collection<GrantedAuthority> roles = new ArrayList<>();

        return new KeyServerAuthenticationToken(new KeyServerInfo("test", "test"), roles);
    }

}
