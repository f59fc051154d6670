/*
 * Pairs each constant with the lower-case string stored in Protocol.type. getName returns that
 * string, while name() still gives the upper-case constant, e.g. JSON_API against "jsonapi".
 */
package ru.elrinex.middleware.model.provisioning;

/**
 * Protocol types a Protocol may name; getName is the value stored in Protocol.type.
 */
public enum ProtocolType {
    TVIP("tvip"),
    JSON_API("jsonapi"),
    M3U("m3u"),
    IPTV_PORTAL("iptvportal"),
    STALKER("stalker"),
    BROWSER("browser");

    private final String name;

    ProtocolType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
