/*
 * Configures Spring Security's Basic entry point so that a refused provider API call gets a
 * WWW-Authenticate challenge naming this realm, which the constructor sets once.
 */
package ru.elrinex.middleware.security.entry_point;

import org.springframework.security.web.authentication.www.BasicAuthenticationEntryPoint;
import org.springframework.stereotype.Component;

/**
 * Answers an unauthenticated provider API request with 401 and the Basic challenge of the provider API realm.
 */
@Component
public class WebBasicAuthenticationEntryPoint extends BasicAuthenticationEntryPoint {

    public WebBasicAuthenticationEntryPoint() {
        setRealmName("Provider API");
    }
}
