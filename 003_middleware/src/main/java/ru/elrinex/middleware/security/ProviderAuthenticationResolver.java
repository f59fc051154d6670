/*
 * Returns the Provider tied to the caller authenticated in the current Spring Security context,
 * throwing BadCredentialsException when there is no authentication or its type is unrecognised.
 * For an admin token, a non-global admin yields its provider or an exception if it has none. A
 * global admin yields null unless the caller asks for its provider. For a provider token, the
 * principal itself is returned.
 */
package ru.elrinex.middleware.security;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

import ru.elrinex.middleware.model.Admin;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.security.token.AdminAuthenticationToken;
import ru.elrinex.middleware.security.token.ProviderAuthenticationToken;

public class ProviderAuthenticationResolver {
    private static final Logger logger = LogManager.getLogger();

    /**
     * Default call hides the provider of global admins, so callers receive null for them.
     */
    public static Provider getProvider() {
        return getProvider(false);
    }

    public static Provider getProvider(boolean getProviderForGlobal) {
        Authentication token = SecurityContextHolder.getContext().getAuthentication();

        if (token == null) {
            logger.error("No authentication information available - authentication token is null.");
            throw new BadCredentialsException("No authentication information available.");
        }

        Provider provider;

        if (token instanceof AdminAuthenticationToken) {
            Admin admin = (Admin) token.getPrincipal();

            provider = admin.getProvider();

            // Global status is checked before the null-provider test, so a global admin without a
            // provider returns null in both modes instead of throwing.
            if (admin.isGlobal()) {
                if (getProviderForGlobal) {
                    return provider;
                } else {
                    return null;
                }
            } else if (provider == null) {
                logger.error("Provider has not been specified for given non global admin {}.", admin);
                throw new BadCredentialsException("This admin is not global and has no provider specified.");
            }
        } else if (token instanceof ProviderAuthenticationToken) {
            provider = (Provider) token.getPrincipal();
            logger.debug("Logged as provider {}", token.getPrincipal());
        } else {
            logger.error("Unknown way to provide authentication credentials.");
            throw new BadCredentialsException("Unknown authentication credentials.");
        }

        return provider;
    }
}
