/*
 * Produces JSON text, such as Elasticsearch mappings and queries, from Pebble templates kept as
 * classpath resources. getResource reads a resource's whole text and caches it under its path.
 * getQuery takes that text, compiles it as a template and evaluates it with the caller's
 * parameters. The service holds a lazy proxy of itself and calls getResource through it, because a
 * plain this-call would skip Spring's proxy and its caching.
 */
package ru.elrinex.middleware.services.search;

import com.mitchellbosecke.pebble.PebbleEngine;
import com.mitchellbosecke.pebble.error.PebbleException;
import com.mitchellbosecke.pebble.loader.StringLoader;
import com.mitchellbosecke.pebble.template.PebbleTemplate;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Map;
import java.util.Scanner;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
public class JsonTemplateService {
    private static final Logger logger = LogManager.getLogger();

    private static final String ES_TEMPLATE_RESOURCES_CACHE = "es-template-resources-cache";

    public static final String SEARCH_CONTENT_TEMPLATE = "elasticsearch/search-content.json.peb";

    public static final String SEARCH_CONTENT_SERIES_TEMPLATE = "elasticsearch/search-content-series.json.peb";

    public static final String SEARCH_CONTENT_MAPPING = "elasticsearch/search-content.mapping.json";

    public static final String SEARCH_CONTENT_QUERY_MAPPING = "elasticsearch/search-content-query.mapping.json";

    public static final String SEARCH_CONTENT_QUERY_TEMPLATE = "elasticsearch/search-content-query.json.peb";

    private final PebbleEngine engine;

    private JsonTemplateService jsonTemplateService;

    @Autowired
    public JsonTemplateService(@Lazy JsonTemplateService jsonTemplateService) {

        // StringLoader makes getTemplate treat its argument as the template source itself rather
        // than a name to look up, which is why resource text, not a path, is passed in.
        engine = new PebbleEngine.Builder()
                .loader(new StringLoader())
                .build();

        this.jsonTemplateService = jsonTemplateService;
    }

    /**
     * The cache key is the resource path, so each path is read from the classpath once; an
     * empty-string result is cached as well.
     */
    @Cacheable(cacheNames = ES_TEMPLATE_RESOURCES_CACHE, key = "#p0")
    public String getResource(String template) {
        InputStream inputStream = getClass().getClassLoader().getResourceAsStream(template);
        // The \A delimiter matches only at the start of input, so the whole stream becomes one
        // token. An empty resource yields no token, hence the empty-string fallback.
        Scanner s = new Scanner(inputStream).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    public String getQuery(String template, Map<String, Object> params) {

        try {
            PebbleTemplate compiledTemplate = engine.getTemplate(jsonTemplateService.getResource(template));

            Writer writer = new StringWriter();

            compiledTemplate.evaluate(writer, params);

            return writer.toString();
        } catch (PebbleException | IOException e) {
            logger.error(e);
            throw new RuntimeException(e);
        }
    }
}
