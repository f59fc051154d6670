/*
 * Holds the root path that the provider API resources put in front of their own paths.
 */
package ru.elrinex.middleware.api.providerapi;

public interface ProviderApiPaths {
    String BASE_PATH = "/api/provider";
}
