package ru.elrinex.middleware.model.command.util;

/**
 * Тип приложения TVIP.
 */
public enum ApplicationType {
    /** Телеприставка. */
    TV,
    /** Другое. */
    OTHER
}
