/*
 * Authenticates export API requests by passing the username and password to
 * AccountAuthenticationService, gated by a configuration switch and a per-account M3U permission.
 * When export is disabled, it returns an unauthenticated token holding a new empty Account instead
 * of throwing. Otherwise it returns the service's token, or throws LockedException for accounts
 * without M3U access.
 */
package ru.elrinex.middleware.security;

import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.LockedException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.security.token.AccountAuthenticationToken;

@Component
public class ExportApiAuthenticationProvider implements AuthenticationProvider {

    private final AccountAuthenticationService accountAuthenticationService;
    private final ConfigurationService configurationService;

    @Autowired
    public ExportApiAuthenticationProvider(AccountAuthenticationService accountAuthenticationService,
                                           ConfigurationService configurationService) {
        this.accountAuthenticationService = accountAuthenticationService;
        this.configurationService = configurationService;
    }

    public Authentication authenticate(Authentication authentication) throws AuthenticationException {

        if (!configurationService.getM3uEnableExport()) {
            AccountAuthenticationToken token = new AccountAuthenticationToken(new Account(), new ArrayList<>());
            token.setAuthenticated(false);
            return token;
        }

        String username = authentication.getName();
        // Assumes the credentials are a String; any other credential type fails the cast.
        String password = (String) authentication.getCredentials();

        final AccountAuthenticationToken token = accountAuthenticationService.getToken(username, password);
        // Reads the permission from the Account that the service resolved into the token.
        if (!token.getPrincipal().isM3uAllowed()) {
            throw new LockedException("Forbidden M3u");
        }

        return token;
    }

    /**
     * Returns true for every authentication class, so this provider is consulted for any token
     * type.
     */
    public boolean supports(Class<?> authentication) {
        return true;
    }
}
