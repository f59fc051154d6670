/*
 * Fetches TMDB data for the VOD services. Each public method asks the injected
 * TmdbRequestUrlFactory for a request URL and passes it, with the expected response class, to
 * HttpClient.get, returning whatever that call yields. The only state is the URL factory, so the
 * methods can be called in any order. The IMDb lookup builds a find-by-external-id URL tagged
 * MdbType.IMDB. The person lookup tags its id MdbType.TMDB, and the movie, show and credits
 * lookups pass the TMDB id alone.
 */
package ru.elrinex.middleware.services.vod.tmdb;

import org.springframework.stereotype.Component;

import ru.elrinex.middleware.services.vod.MdbType;
import ru.elrinex.middleware.services.vod.tmdb.response.TmdbConfiguration;
import ru.elrinex.middleware.services.vod.tmdb.response.TmdbCredits;
import ru.elrinex.middleware.services.vod.tmdb.response.TmdbFindResult;
import ru.elrinex.middleware.services.vod.tmdb.response.TmdbMovie;
import ru.elrinex.middleware.services.vod.tmdb.response.TmdbPerson;
import ru.elrinex.middleware.services.vod.tmdb.response.TmdbTvShow;

/**
 * The explicit bean name replaces the default name that Spring would derive from the class name.
 */
@Component("tmdbHttpClientExecutor")
public class HttpClientExecutor {
    private final TmdbRequestUrlFactory tmdbRequestUrlFactory;

    public HttpClientExecutor(TmdbRequestUrlFactory tmdbRequestUrlFactory) {
        this.tmdbRequestUrlFactory = tmdbRequestUrlFactory;
    }

    /**
     * The result holds the TMDB entities matched by one IMDb id; TmdbVodService reads its person,
     * movie and TV result lists.
     */
    public TmdbFindResult findTmdbEntityByImdbId(String imdbId) {
        String findByExternalIdUrl = tmdbRequestUrlFactory.createFindByExternalIdUrl(imdbId, MdbType.IMDB);
        return HttpClient.get(findByExternalIdUrl, TmdbFindResult.class);
    }

    public TmdbConfiguration getTmdbConfiguration() {
        String imageConfigurationUrl = tmdbRequestUrlFactory.createConfigurationUrl();
        return HttpClient.get(imageConfigurationUrl, TmdbConfiguration.class);
    }

    public TmdbPerson getTmdbPerson(Integer tmdbId) {
        String personByIdUrl = tmdbRequestUrlFactory.createPersonByIdUrl(tmdbId, MdbType.TMDB);
        return HttpClient.get(personByIdUrl, TmdbPerson.class);
    }

    public TmdbMovie getTmdbMovie(Integer tmdbId) {
        String movieByIdUrl = tmdbRequestUrlFactory.createMovieByIdUrl(tmdbId);
        return HttpClient.get(movieByIdUrl, TmdbMovie.class);
    }

    public TmdbTvShow getTmdbTvShow(Integer tmdbId) {
        String tvShowByIdUrl = tmdbRequestUrlFactory.createShowByIdUrl(tmdbId);
        return HttpClient.get(tvShowByIdUrl, TmdbTvShow.class);
    }

    /**
     * Movie and show credits share the TmdbCredits type, so the service handles both with a single
     * credits-to-links routine.
     */
    public TmdbCredits getTmdbMovieCredits(Integer tmdbId) {
        String movieCreditsByIdUrl = tmdbRequestUrlFactory.createMovieCreditsByIdUrl(tmdbId);
        return HttpClient.get(movieCreditsByIdUrl, TmdbCredits.class);
    }

    public TmdbCredits getTmdbShowCredits(Integer tmdbId) {
        String tvShowCreditsByIdUrl = tmdbRequestUrlFactory.createShowCreditsByIdUrl(tmdbId);
        return HttpClient.get(tvShowCreditsByIdUrl, TmdbCredits.class);
    }
}
