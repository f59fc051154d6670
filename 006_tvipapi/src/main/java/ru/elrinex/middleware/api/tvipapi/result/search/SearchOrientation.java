/*
 * Two plain constants, matched by exact name when read back.
 */
package ru.elrinex.middleware.api.tvipapi.result.search;

/**
 * Orientation of the image of a found item.
 */
public enum SearchOrientation {
    HORIZONTAL, VERTICAL
}
