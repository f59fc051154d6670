/*
 * Jackson binding target for a movie credits response holding an id, a cast list and a crew list.
 * Unknown JSON properties are ignored, and a list stays null when the JSON omits it.
 */
package ru.elrinex.middleware.services.vod.tmdb.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TmdbMovieCredits {
    private Integer id;
    private List<TmdbMoviePerson> cast;
    private List<TmdbMovieCrewMember> crew;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public List<TmdbMoviePerson> getCast() {
        return cast;
    }

    public void setCast(List<TmdbMoviePerson> cast) {
        this.cast = cast;
    }

    public List<TmdbMovieCrewMember> getCrew() {
        return crew;
    }

    public void setCrew(List<TmdbMovieCrewMember> crew) {
        this.crew = crew;
    }
}
