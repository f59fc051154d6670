/*
 * Upper-case constants, unlike sibling enums, so name() yields "PAL" and "NTSC".
 */
package ru.elrinex.middleware.model.provisioning;

/**
 * SD output format; the constant name is the provisioning XML value.
 */
public enum FormatSD {
    PAL, NTSC
}
