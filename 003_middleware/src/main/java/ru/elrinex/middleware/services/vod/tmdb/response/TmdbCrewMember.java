/*
 * Jackson target for one crew entry of TmdbCredits; undeclared JSON properties are ignored, and
 * job is a plain string, not an enum.
 */
package ru.elrinex.middleware.services.vod.tmdb.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

/**
 * A crew member; the id is the person's TMDB id, the job names the role (e.g. "Director").
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class TmdbCrewMember {
    private Integer id;
    private String name;
    private String job;
}
