/*
 * Lists the scheme names built into the firmware. contains compares each name case-sensitively in
 * declaration order, so "Dark" or null gives false.
 */
package ru.elrinex.middleware.model.provisioning;

/**
 * Colour schemes built into the device firmware; a scheme of one of these names needs no
 * ColorScheme entity.
 */
public enum ColorSchemes {
    light, dark;

    public static boolean contains(String name) {
        for (ColorSchemes scheme : values()) {
            if (scheme.name().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
