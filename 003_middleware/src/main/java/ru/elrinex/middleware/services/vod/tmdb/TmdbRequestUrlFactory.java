/*
 * Builds the request URLs used to call the TMDB API. Each public method fills one TmbdParams
 * format string with its ids, the API key and, for most, the import language, then sends it
 * through format, which swaps the built-in base address for the configured tmdb.url. The key and
 * language are not stored in fields; they are fetched from ConfigurationService on every call. The
 * credits and content-ratings URLs take only the id and the key, with no language.
 */
package ru.elrinex.middleware.services.vod.tmdb;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.services.vod.MdbType;

@Component
public class TmdbRequestUrlFactory {

    private final ConfigurationService configurationService;
    private final String tmdbUrl;

    /**
     * When the tmdb.url property is absent, the default makes tmdbUrl equal TmbdParams.URL, so
     * format then returns the filled string unchanged.
     */
    @Autowired
    public TmdbRequestUrlFactory(
            ConfigurationService configurationService,
            @Value("${tmdb.url:" + TmbdParams.URL + "}") String tmdbUrl
    ) {
        this.configurationService = configurationService;
        this.tmdbUrl = tmdbUrl;
    }

    /**
     * Fills a request format and puts it on the configured TMDB address (tmdb.url).
     */
    private String format(String requestFormat, Object... args) {
        // removeStart strips TmbdParams.URL only when the filled string begins with it, so that
        // prefix is replaced by tmdbUrl. A filled string that does not begin with it is left whole
        // and appended directly after tmdbUrl.
        return tmdbUrl + StringUtils.removeStart(String.format(requestFormat, args), TmbdParams.URL);
    }

    public String createConfigurationUrl() {
        return format(
            TmbdParams.CONFIGURATION_REQUEST_FORMAT,
            getApiKey()
        );
    }

    public String createFindByExternalIdUrl(
            String externalId,
            MdbType mdbType
    ) {
        // String.format consumes these arguments in order (id, key, language, media token), so
        // they must line up with the placeholders in FIND_REQUEST_FORMAT. Reordering them here
        // would silently put values into the wrong query fields.
        return format(
                TmbdParams.FIND_REQUEST_FORMAT,
                externalId,
                getApiKey(),
                getImportLang(),
                mdbType.getToken()
        );
    }

    public String createPersonByIdUrl(
            Integer creditId,
            MdbType mdbType
    ) {
        return format(
                TmbdParams.PERSON_REQUEST_FORMAT,
                creditId,
                getApiKey(),
                getImportLang(),
                mdbType.getToken()
        );
    }

    public String createMovieByIdUrl(
            Integer movieId
    ) {
        // Delegates with a null appendToResponse, so both overloads share one format call.
        return createMovieByIdUrl(movieId, null);
    }

    public String createMovieByIdUrl(
            Integer movieId,
            String appendToResponse
    ) {
        return format(
            TmbdParams.MOVIES_REQUEST_FORMAT,
            movieId,
            getApiKey(),
            getImportLang(),
            appendToResponse
        );
    }

    public String createMovieCreditsByIdUrl(
            Integer movieId
    ) {
        // Unlike the movie details URL, the credits format receives no import language.
        return format(
            TmbdParams.MOVIE_CREDITS_REQUEST_FORMAT,
            movieId,
            getApiKey()
        );
    }

    public String createShowByIdUrl(
            Integer showId
    ) {
        return createShowByIdUrl(showId, null);
    }

    /**
     * Despite its name, movieId here carries the show id, including the one passed from
     * createShowByIdUrl(Integer).
     */
    public String createShowByIdUrl(
            Integer movieId,
            String appendToResponse
    ) {
        return format(
            TmbdParams.TV_REQUEST_FORMAT,
            movieId,
            getApiKey(),
            getImportLang(),
            appendToResponse
        );
    }

    public String createShowCreditsByIdUrl(
            Integer movieId
    ) {
        return format(
            TmbdParams.TV_CREDITS_REQUEST_FORMAT,
            movieId,
            getApiKey()
        );
    }

    public String createTmdbContentRatingsByIdUrl(
            Integer tvShowId
    ) {
        return format(
                TmbdParams.CONTENT_RATINGS_REQUEST_FORMAT,
                tvShowId,
                getApiKey()
        );
    }

    private String getApiKey() {
        return configurationService.getTmdbApiKey();
    }

    private String getImportLang() {
        return configurationService.getTmdbImportLang();
    }
}
