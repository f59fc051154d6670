/*
 * Jackson target for a person in TmdbFindResult; imdb_id maps to imdbId and undeclared properties
 * are ignored.
 */
package ru.elrinex.middleware.services.vod.tmdb.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class TmdbPerson {
    private Integer id;
    @JsonProperty("imdb_id")
    private String imdbId;
    private String name;
}
