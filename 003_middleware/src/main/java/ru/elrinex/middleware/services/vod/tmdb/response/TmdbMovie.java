/*
 * Jackson target for a TMDB movie, mapping snake_case properties to camelCase fields; fields
 * absent from the answer, as in a find match, stay null.
 */
package ru.elrinex.middleware.services.vod.tmdb.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * A TMDB movie; a find match carries only part of the fields.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class TmdbMovie {
    private Integer id;
    @JsonProperty("imdb_id")
    private String imdbId;
    private String title;
    @JsonProperty("original_title")
    private String originalTitle;
    private String overview;
    /**
     * Kept as the string TMDB sends; no date parsing happens here.
     */
    @JsonProperty("release_date")
    private String releaseDate;
    private Integer runtime;
    @JsonProperty("poster_path")
    private String posterPath;
}
