/*
 * Spring Security provider for username/password authentications. It passes the name and
 * credentials to AdminApiAuthenticationService and returns that service's
 * AdminAuthenticationToken.
 */
package ru.elrinex.middleware.security;

import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.stereotype.Component;

/**
 * Authenticates admin API requests by login and password.
 */
@Component
public class AdminApiAuthenticationProvider implements AuthenticationProvider {

    private final AdminApiAuthenticationService adminApiAuthenticationService;

    public AdminApiAuthenticationProvider(AdminApiAuthenticationService adminApiAuthenticationService) {
        this.adminApiAuthenticationService = adminApiAuthenticationService;
    }

    @Override
    public Authentication authenticate(Authentication authentication) throws AuthenticationException {
        // Either returns a token or throws the service's BadCredentialsException or
        // DisabledException; it never returns null.
        return adminApiAuthenticationService.getToken(authentication.getName(), (String) authentication.getCredentials());
    }

    @Override
    public boolean supports(Class<?> authentication) {
        // Handles UsernamePasswordAuthenticationToken and its subclasses.
        return UsernamePasswordAuthenticationToken.class.isAssignableFrom(authentication);
    }
}
