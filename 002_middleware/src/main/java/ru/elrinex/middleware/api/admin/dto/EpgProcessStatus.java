/*
 * Declared in this order, the constants have ordinals 0, 1 and 2.
 */
package ru.elrinex.middleware.api.admin.dto;

/**
 * Stage of a running EPG import.
 */
public enum EpgProcessStatus {
    IMPORTING, MERGING, REFRESH_CACHE
}
