/*
 * Three modes; valueOf with any other string, including different case, throws.
 */
package ru.elrinex.middleware.model.provisioning;

/**
 * Scheduled device restart mode.
 */
public enum RestartType {
    never, daily, weekly
}
