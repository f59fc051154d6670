/*
 * Two plain constants; valueOf and Jackson match them by exact name, TV or VOD.
 */
package ru.elrinex.middleware.api.tvipapi.result.search;

/**
 * Part of the catalogue a search looks in.
 */
public enum SearchDomain {
    TV, VOD
}
