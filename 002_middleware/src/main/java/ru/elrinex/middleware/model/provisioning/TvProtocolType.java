/*
 * Stored by name in TvProtocol.type; renaming a constant invalidates saved rows.
 */
package ru.elrinex.middleware.model.provisioning;

/**
 * Constant names are written as is into the provisioning XML.
 */
public enum TvProtocolType {
    jsonapi,
    m3u
}
