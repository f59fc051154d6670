/*
 * Jackson target for a credits answer; cast and crew start as empty lists, so a missing array
 * reads as empty rather than null.
 */
package ru.elrinex.middleware.services.vod.tmdb.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Cast and crew of a movie or a TV show.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class TmdbCredits {
    private Integer id;
    private List<TmdbCastMember> cast = new ArrayList<>();
    private List<TmdbCrewMember> crew = new ArrayList<>();
}
