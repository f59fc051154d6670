/*
 * Holds the shared base URL path for the provider-facing API.
 */
package ru.elrinex.middleware.api.provider;

public interface ProviderApiPaths {
    String BASE_PATH = "/api/provider";
}
