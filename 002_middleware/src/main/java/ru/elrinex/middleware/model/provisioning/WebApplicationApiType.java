/*
 * Persisted by name in WebAppItem.apiType, so renames break stored rows.
 */
package ru.elrinex.middleware.model.provisioning;

/**
 * API a web application runs against.
 */
public enum WebApplicationApiType {
    tvip, html5
}
