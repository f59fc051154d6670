/*
 * Jackson target for one cast entry of TmdbCredits; JSON properties it doesn't declare are
 * ignored.
 */
package ru.elrinex.middleware.services.vod.tmdb.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

/**
 * An actor of the cast; the id is the person's TMDB id.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class TmdbCastMember {
    private Integer id;
    private String name;
    private String character;
}
