/*
 * Protocol kinds, each with the string written as a protocol's type attribute and a readable
 * description. BROWSER's description is empty.
 */
package ru.elrinex.middleware.services.provisioning.schema.enums;

public enum TvProtocolType {
    TVIP("tvip", "TVIP Middleware"),
    /**
     * Its value "jsonapi" is the same string as the default attribute preset in TvProtocols, and
     * it is the only type the factory fills in.
     */
    JSON_API("jsonapi", "TVIP Json Middleware API"),
    M3U("m3u", "M3U Middleware"),
    IPTV_PORTAL("iptvportal", "IPTVPORTAL Middleware"),
    STALKER("stalker", "Stalker Middleware"),
    BROWSER("browser", "");

    private String value;
    private String description;

    TvProtocolType(final String value, final String description) {
        this.value = value;
        this.description = description;
    }

    public String getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }
}
