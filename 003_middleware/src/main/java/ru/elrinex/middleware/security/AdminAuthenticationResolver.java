/*
 * Reads the current Spring Security authentication and returns the Admin principal it carries.
 * getAdmin calls getAuthenticationToken, which throws BadCredentialsException when the security
 * context holds no authentication. getAdmin then throws the same exception type when the
 * authentication is present but is not an AdminAuthenticationToken.
 */
package ru.elrinex.middleware.security;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

import ru.elrinex.middleware.model.Admin;
import ru.elrinex.middleware.security.token.AdminAuthenticationToken;

public class AdminAuthenticationResolver {
    private static final Logger logger = LogManager.getLogger();

    /**
     * Both failure paths log an error before throwing, so a caller never gets null back and must
     * handle BadCredentialsException instead.
     */
    public static Admin getAdmin() {
        Authentication token = getAuthenticationToken();
        if (token instanceof AdminAuthenticationToken) {
            return (Admin) token.getPrincipal();
        }

        logger.error("Unknown way to provide authentication credentials.");
        throw new BadCredentialsException("Unknown authentication credentials.");
    }

    private static Authentication getAuthenticationToken() {
        Authentication token = SecurityContextHolder.getContext().getAuthentication();
        if (token == null) {
            logger.error("No authentication information available - authentication token is null.");
            throw new BadCredentialsException("No authentication information available.");
        }

        return token;
    }
}
