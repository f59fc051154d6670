/*
 * Holds the fixed parts of TMDB API v3 request URLs and the String.format templates built from
 * them. Each *_REQUEST_FORMAT joins host, version and method, then leaves %s slots in order: the
 * id in the path, the api_key value, and then, where present, language and either external_source
 * or append_to_response. Any class implementing the interface, as TmdbVodService does, sees these
 * constants without qualification.
 */
package ru.elrinex.middleware.services.vod.tmdb;

import org.apache.commons.lang3.StringUtils;

public interface TmbdParams {

    //Protocol
    String PROTOCOL_NAME = "https";

    //Domain name
    String ENDPOINT = "api.themoviedb.org";


    //Versions
    String API_VERSION = "3";

    //Methods
    String FIND_METHOD_NAME = "find";
    String MOVIE_METHOD_NAME = "movie";
    String CREDITS_METHOD_NAME = "credits";
    String PERSON_METHOD_NAME = "person";
    String TV_METHOD_NAME = "tv";
    String CONFIGURATION_METHOD_NAME = "configuration";
    String CONTENT_RATINGS_METHOD_NAME = "content_ratings";


    //Method parameters
    String API_KEY_PARAM_NAME = "api_key";
    String LANGUAGE_PARAM_NAME = "language";
    /**
     * external_source names the id system of the id in the find path, so that find can match an
     * external id such as an IMDb one.
     */
    String EXTERNAL_SOURCE_PARAM_NAME = "external_source";
    /**
     * append_to_response lists extra sub-resources to return inside the same response; it fills
     * the last slot of the person, movie and TV formats.
     */
    String APPEND_TO_RESPONSE_PARAM_NAME = "append_to_response";

    // Address the request formats start with
    String URL = PROTOCOL_NAME + "://" + ENDPOINT;

    // Request format
    String FIND_REQUEST_FORMAT = "https:/" + StringUtils.wrap(ENDPOINT, '/') + API_VERSION + '/' +
            FIND_METHOD_NAME + '/' + "%s?" +
            API_KEY_PARAM_NAME + '=' + "%s&" +
            LANGUAGE_PARAM_NAME + '=' + "%s&" +
            EXTERNAL_SOURCE_PARAM_NAME + '=' + "%s";

    String PERSON_REQUEST_FORMAT = "https:/" + StringUtils.wrap(ENDPOINT, '/') + API_VERSION + '/' +
            PERSON_METHOD_NAME + '/' + "%s?" +
            API_KEY_PARAM_NAME + '=' + "%s&" +
            LANGUAGE_PARAM_NAME + '=' + "%s&" +
            APPEND_TO_RESPONSE_PARAM_NAME + '=' + "%s";

    String MOVIES_REQUEST_FORMAT = "https:/" + StringUtils.wrap(ENDPOINT, '/') + API_VERSION + '/' +
            MOVIE_METHOD_NAME + '/' + "%s?" +
            API_KEY_PARAM_NAME + '=' + "%s&" +
            LANGUAGE_PARAM_NAME + '=' + "%s&" +
            APPEND_TO_RESPONSE_PARAM_NAME + '=' + "%s";

    String MOVIE_CREDITS_REQUEST_FORMAT = "https:/" + StringUtils.wrap(ENDPOINT, '/') + API_VERSION + '/' +
            MOVIE_METHOD_NAME + '/' + "%s/" + CREDITS_METHOD_NAME + '?' +
            API_KEY_PARAM_NAME + '=' + "%s&";

    String TV_REQUEST_FORMAT = "https:/" + StringUtils.wrap(ENDPOINT, '/') + API_VERSION + '/' +
            TV_METHOD_NAME + '/' + "%s?" +
            API_KEY_PARAM_NAME + '=' + "%s&" +
            LANGUAGE_PARAM_NAME + '=' + "%s&" +
            APPEND_TO_RESPONSE_PARAM_NAME + '=' + "%s";

    String TV_CREDITS_REQUEST_FORMAT = "https:/" + StringUtils.wrap(ENDPOINT, '/') + API_VERSION + '/' +
            TV_METHOD_NAME + '/' + "%s/" + CREDITS_METHOD_NAME + '?' +
            API_KEY_PARAM_NAME + '=' + "%s&";

    String CONTENT_RATINGS_REQUEST_FORMAT = "https:/" + StringUtils.wrap(ENDPOINT, '/') + API_VERSION + '/' +
            TV_METHOD_NAME + '/' + "%s/" + CONTENT_RATINGS_METHOD_NAME + '?' +
            API_KEY_PARAM_NAME + '=' + "%s&";

    String CONFIGURATION_REQUEST_FORMAT = "https:/" + StringUtils.wrap(ENDPOINT, '/') + API_VERSION + '/' +
            CONFIGURATION_METHOD_NAME + '?' +
            API_KEY_PARAM_NAME + '=' + "%s&";
}
