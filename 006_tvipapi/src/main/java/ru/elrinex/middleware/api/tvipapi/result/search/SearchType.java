/*
 * Six plain constants whose ordinals follow their declared order.
 */
package ru.elrinex.middleware.api.tvipapi.result.search;

/**
 * Kind of a found item.
 */
public enum SearchType {
    CHANNEL, EPG, MOVIE, SERIES, SEASON, EPISODE
}
