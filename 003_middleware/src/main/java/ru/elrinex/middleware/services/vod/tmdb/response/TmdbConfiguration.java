/*
 * Jackson target for TMDB's configuration answer, with the image hosts and poster sizes kept in
 * the nested Images; undeclared properties are ignored.
 */
package ru.elrinex.middleware.services.vod.tmdb.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * TMDB's configuration: where its images are served and in which sizes.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class TmdbConfiguration {
    private Images images;

    @Data
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Images {
        @JsonProperty("base_url")
        private String baseUrl;
        @JsonProperty("secure_base_url")
        private String secureBaseUrl;
        /**
         * posterSizes starts empty, so an answer without poster_sizes leaves an empty list instead
         * of null.
         */
        @JsonProperty("poster_sizes")
        private List<String> posterSizes = new ArrayList<>();
    }
}
