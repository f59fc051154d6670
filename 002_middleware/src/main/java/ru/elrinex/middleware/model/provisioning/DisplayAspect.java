/*
 * Lower-case constants let name() be written directly, so renames change the output.
 */
package ru.elrinex.middleware.model.provisioning;

/**
 * Display aspect mode; the constant name is the provisioning XML value.
 */
public enum DisplayAspect {
    auto, letterbox, panscan, fullscreen
}
