package ru.elrinex.middleware.api.tvipapi.json;

/**
 * Описывает, какие параметры включать в ответ
 */

public class JsonViews {

    /**
     * Empty marker types: only the class identity matters, used to pick which fields a view
     * includes.
     */
    public static class Response {}

    public static class ElasticSearch {}

}
