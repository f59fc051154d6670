/*
 * Reads TMDB's image settings through the executor when they are first needed and keeps them in a
 * volatile field, so all threads see the value once it is set; calls that race before that may
 * each fetch it.
 */
package ru.elrinex.middleware.services.vod.tmdb;

import java.util.List;

import org.springframework.stereotype.Component;

import ru.elrinex.middleware.services.vod.tmdb.response.TmdbConfiguration;

/**
 * Where TMDB serves its images: read from TMDB's configuration on first use and kept.
 */
@Component
public class TmdbImageConfiguration {
    private final HttpClientExecutor tmdbHttpClientExecutor;
    private volatile TmdbConfiguration.Images images;

    public TmdbImageConfiguration(HttpClientExecutor tmdbHttpClientExecutor) {
        this.tmdbHttpClientExecutor = tmdbHttpClientExecutor;
    }

    /**
     * The URL of a poster (a TMDB poster path such as "/abc.jpg") in the largest size TMDB lists;
     * null without a poster path or when the configuration cannot be read.
     */
    public String getPosterPath(String posterPath) {
        if (posterPath == null) {
            return null;
        }
        if (images == null) {
            TmdbConfiguration configuration = tmdbHttpClientExecutor.getTmdbConfiguration();
            // A failed read is not kept, so the next call asks again.
            if (configuration == null || configuration.getImages() == null) {
                return null;
            }
            images = configuration.getImages();
        }
        List<String> sizes = images.getPosterSizes();
        // The last listed size is taken: sizes [w92, w500, original] give base + "original" +
        // "/abc.jpg"; an empty size list also gives "original".
        return images.getSecureBaseUrl() + (sizes.isEmpty() ? "original" : sizes.get(sizes.size() - 1)) + posterPath;
    }
}
