/*
 * Loads text templates from the classpath and renders them with Pebble into strings.
 * compileTemplate reads the resource text through a lazily injected proxy of this bean so that
 * getResource's cache applies, then compiles that text directly as template source and evaluates
 * it with the given parameters. Pebble and I/O errors are logged and rethrown as RuntimeException.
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
public class PebTemplateService {

    private static final Logger logger = LogManager.getLogger();
    private static final String ES_TEMPLATE_RESOURCES_CACHE = "es-template-resources-cache";

    static final String SEARCH_CONTENT_TEMPLATE = "elasticsearch/search-content.json.peb";
    static final String SEARCH_CONTENT_SERIES_TEMPLATE = "elasticsearch/search-content-series.json.peb";
    static final String SEARCH_CONTENT_CHANNELS_TEMPLATE = "elasticsearch/search-content-channels.json.peb";
    static final String SEARCH_CONTENT_QUERY_TEMPLATE = "elasticsearch/search-content-query.json.peb";

    public static final String SEARCH_CONTENT_MAPPING = "elasticsearch/search-content.mapping.json";
    public static final String SEARCH_CONTENT_QUERY_MAPPING = "elasticsearch/search-content-query.mapping.json";

    /**
     * StringLoader makes getTemplate treat its argument as the template source itself, which is
     * why compileTemplate passes resource text rather than a path.
     */
    private final PebbleEngine engine = new PebbleEngine.Builder().loader(new StringLoader()).build();

    // proxied self-reference so that getResource calls go through the cache
    private PebTemplateService pebTemplateService;

    @Autowired
    public PebTemplateService(@Lazy PebTemplateService pebTemplateService) {
        this.pebTemplateService = pebTemplateService;
    }

    /**
     * Results are cached per resource path, including an empty string for an empty resource; a
     * missing resource gives a null stream, which the Scanner constructor rejects with a
     * NullPointerException.
     */
    @Cacheable(cacheNames = ES_TEMPLATE_RESOURCES_CACHE, key = "#p0")
    public String getResource(String template) {
        InputStream inputStream = getClass().getClassLoader().getResourceAsStream(template);
        // "\\A" reads the whole stream as a single token
        Scanner s = new Scanner(inputStream).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    public String compileTemplate(String template, Map<String, Object> params) {
        try {
            // Calling getResource on this instead of the proxy would bypass the cache and reread
            // the resource on every render.
            PebbleTemplate compiledTemplate = engine.getTemplate(pebTemplateService.getResource(template));
            Writer writer = new StringWriter();
            compiledTemplate.evaluate(writer, params);
            return writer.toString();
        } catch (PebbleException | IOException e) {
            logger.error(e);
            throw new RuntimeException(e);
        }
    }
}
