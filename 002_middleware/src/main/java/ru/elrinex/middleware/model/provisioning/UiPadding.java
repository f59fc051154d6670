/*
 * Declaration order runs from no padding to largest, matching ordinal().
 */
package ru.elrinex.middleware.model.provisioning;

/**
 * UI padding from the screen edges; the constant name is the provisioning XML value.
 */
public enum UiPadding {
    none, small, medium, large
}
