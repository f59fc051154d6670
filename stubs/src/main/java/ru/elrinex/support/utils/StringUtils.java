// Stand-in for the maker's support library: string helpers of the middleware.
package ru.elrinex.support.utils;

import java.util.HexFormat;

public final class StringUtils {

    private StringUtils() {
    }

    /** "device_type" becomes "deviceType"; dots and other characters stay. */
    public static String toCamelCase(String value) {
        StringBuilder result = new StringBuilder(value.length());
        boolean upper = false;
        for (char c : value.toCharArray()) {
            if (c == '_') {
                upper = result.length() > 0;
            } else {
                result.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return result.toString();
    }

    public static String valueOf(int value) {
        return String.valueOf(value);
    }

    /** Both byte arrays, one after the other, as lower-case hex. */
    public static String combine(byte[] first, byte[] second) {
        return HexFormat.of().formatHex(first) + HexFormat.of().formatHex(second);
    }
}
