/*
 * Constant holder; %7B and %7D are the percent-encoded braces, so the paths read /{width}/{height}
 * and /{mode} once decoded.
 */
package ru.elrinex.middleware.util;

/**
 * URL-encoded placeholders of image URLs: a device replaces them with the size and resize mode it
 * wants; left as they are, they ask for the image as stored.
 */
public final class UrlTemplateEncoder {

    public static final String WIDTH_HEIGHT_TEMPLATE = "/%7Bwidth%7D/%7Bheight%7D";
    public static final String CUSTOM_IMAGE_MODE_TEMPLATE = "/%7Bmode%7D";

    private UrlTemplateEncoder() {
    }
}
