/*
 * Binds the cors.* settings through the setters: whether credentials are allowed (false by
 * default) and the list of allowed origins (empty by default).
 */
package ru.elrinex.middleware.configuration;

import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Cross-origin settings of the admin and provider APIs.
 */
@ConfigurationProperties(prefix = "cors")
public class CorsConfigurationProperties {
    private Boolean allowCredentials = false;
    private List<String> allowedOrigins = new ArrayList<>();

    public Boolean getAllowCredentials() { return allowCredentials; }
    public void setAllowCredentials(Boolean allowCredentials) { this.allowCredentials = allowCredentials; }
    public List<String> getAllowedOrigins() { return allowedOrigins; }
    /**
     * The list is stored as given, so setting null replaces the empty default.
     */
    public void setAllowedOrigins(List<String> allowedOrigins) { this.allowedOrigins = allowedOrigins; }
}
