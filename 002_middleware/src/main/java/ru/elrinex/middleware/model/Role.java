/*
 * A plain enum with no fields, whose name() gives the authority string; Provider.getRoles hands
 * out only ROLE_PROVIDER_API.
 */
package ru.elrinex.middleware.model;

/**
 * Authorities granted to admins, provider API clients and devices; the name is the authority
 * string. DEVICE_AUTHORIZED and DEVICE_UNAUTHORIZED are the role names behind the ROLE_ prefixed
 * device authorities, for hasRole checks.
 */
public enum Role {
    ROLE_ADMIN, ROLE_GLOBAL_ADMIN, ROLE_PROVIDER_API,
    ROLE_DEVICE_ANONYMOUS, ROLE_DEVICE_AUTHORIZED, ROLE_DEVICE_BLOCKED, ROLE_DEVICE_FAMILIAR,
    ROLE_DEVICE_UNAUTHORIZED, ROLE_FREE_CHANNEL_TARIFF_ENABLED,
    DEVICE_AUTHORIZED, DEVICE_UNAUTHORIZED
}
