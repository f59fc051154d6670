/*
 * Kinds of search result items, written to JSON as lowercase names.
 */
package ru.elrinex.middleware.api.tvipapi.result.search;

import com.fasterxml.jackson.annotation.JsonValue;

public enum SearchItemType {

    CHANNEL,
    EPG_ITEM,
    MOVIE,
    SERIES;

    @Override
    @JsonValue
    public String toString() {
        // EPG_ITEM serializes as "epg_item"; underscores stay.
        return name().toLowerCase();
    }

}
