/*
 * Names are case-sensitive values; valueOf throws for any other spelling.
 */
package ru.elrinex.middleware.model.provisioning;

/**
 * HD output format; the constant name is the provisioning XML value.
 */
public enum FormatHD {
    auto, hd720p50, hd720p60, hd1080i50, hd1080i60, hd1080p50, hd1080p60
}
