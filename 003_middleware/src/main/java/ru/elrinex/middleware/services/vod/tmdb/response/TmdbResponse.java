/*
 * Jackson binding target for a response with separate movie, person and TV result lists. Unknown
 * properties are ignored, so extra fields in the JSON don't fail deserialization. Any list missing
 * from the JSON stays null.
 */
package ru.elrinex.middleware.services.vod.tmdb.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TmdbResponse {

    /**
     * The snake_case JSON names are mapped onto camelCase fields explicitly, because Jackson's
     * default naming would not match them.
     */
    @JsonProperty("movie_results")
    private List<TmdbMovie> movieResults;

    @JsonProperty("person_results")
    private List<TmdbPerson> personResults;

    @JsonProperty("tv_results")
    private List<TmdbTvShow> tvResults;

    /**
     * No-argument constructor Jackson uses before filling fields through the setters or
     * annotations.
     */
    public TmdbResponse() {
    }

    public List<TmdbMovie> getMovieResults() {
        return movieResults;
    }

    public void setMovieResults(List<TmdbMovie> movieResults) {
        this.movieResults = movieResults;
    }

    public List<TmdbPerson> getPersonResults() {
        return personResults;
    }

    public void setPersonResults(List<TmdbPerson> personResults) {
        this.personResults = personResults;
    }

    public List<TmdbTvShow> getTvResults() {
        return tvResults;
    }

    public void setTvResults(List<TmdbTvShow> tvResults) {
        this.tvResults = tvResults;
    }

}
