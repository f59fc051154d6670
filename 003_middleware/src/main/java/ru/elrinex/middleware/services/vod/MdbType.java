/*
 * A fixed pair of database kinds, each holding the token string returned by getToken.
 */
package ru.elrinex.middleware.services.vod;

/**
 * Movie databases whose ids identify content and persons; the token names the id in TMDB requests.
 */
public enum MdbType {
    IMDB("imdb_id"),
    TMDB("tmdb_id");

    private final String token;

    MdbType(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
