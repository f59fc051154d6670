/*
 * Jackson target for a find answer: the three result arrays map from TMDB's snake_case names, and
 * each starts empty, so a missing array leaves an empty list, not null.
 */
package ru.elrinex.middleware.services.vod.tmdb.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Answer of TMDB's find by external id: the movies, persons and TV shows matching it.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class TmdbFindResult {
    @JsonProperty("movie_results")
    private List<TmdbMovie> movieResults = new ArrayList<>();
    @JsonProperty("person_results")
    private List<TmdbPerson> personResults = new ArrayList<>();
    @JsonProperty("tv_results")
    private List<TmdbTvShow> tvResults = new ArrayList<>();
}
