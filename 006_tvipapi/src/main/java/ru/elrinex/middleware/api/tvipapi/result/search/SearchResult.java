/*
 * Holds two strings that are read and written through getters and setters.
 */
package ru.elrinex.middleware.api.tvipapi.result.search;

import javax.validation.constraints.NotNull;

/**
 * The found item a user chose, reported by the box: its name and the query that found it.
 */
public class SearchResult {

    /**
     * NotNull is only checked when a Bean Validation validator runs on the object; the setters
     * themselves accept null.
     */
    @NotNull
    private String name;

    @NotNull
    private String query;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
