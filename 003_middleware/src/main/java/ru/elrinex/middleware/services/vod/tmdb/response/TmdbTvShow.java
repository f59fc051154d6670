/*
 * Jackson target for a TMDB TV show; name and original_name are mapped to title and originalTitle,
 * the field names TmdbMovie uses, and first_air_date stays a string.
 */
package ru.elrinex.middleware.services.vod.tmdb.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * A TMDB TV show; its title is TMDB's "name".
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class TmdbTvShow {
    private Integer id;
    @JsonProperty("name")
    private String title;
    @JsonProperty("original_name")
    private String originalTitle;
    private String overview;
    @JsonProperty("first_air_date")
    private String firstAirDate;
    @JsonProperty("poster_path")
    private String posterPath;
}
