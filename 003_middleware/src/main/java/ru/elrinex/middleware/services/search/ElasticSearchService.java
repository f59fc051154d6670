/*
 * Talks to an Elasticsearch cluster through its REST API with a RestTemplate: it searches,
 * fetches, stores and deletes single documents, bulk-indexes, and flushes and deletes indexes.
 * Each URL is built from the configured scheme, host and port, with the optional index prefix put
 * before the index name and the fixed document type filled in. init must run before any request,
 * because it sets the prefix, the bulk URL and the UTF-8 string converter. Most methods catch
 * failures and log them, returning null or nothing, while deleteIndex lets its exceptions reach
 * the caller.
 */
package ru.elrinex.middleware.services.search;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

import ru.elrinex.middleware.ElasticSearchProperties;
import ru.elrinex.middleware.api.tvipapi.json.JsonViews;
import ru.elrinex.middleware.api.tvipapi.result.search.SearchDto;
import ru.elrinex.middleware.dto.elasticserach.ElasticResult;
import ru.elrinex.middleware.dto.elasticserach.ElasticResultHit;

@Service
public class ElasticSearchService {

    private static final Logger logger = LogManager.getLogger();

    /**
     * The document type used in bulk action lines and, through the {type} placeholder, in document
     * URLs.
     */
    private static final String ES_TYPE = "_doc";

    private final ElasticSearchProperties elasticSearchProperties;
    private final ObjectMapper objectMapper;

    /**
     * Stays empty when no prefix is configured, so index names are used exactly as given.
     */
    private String indexPrefix = "";


    private final RestTemplate restTemplate;

    private String BULK_URL;

    @Autowired
    public ElasticSearchService(ElasticSearchProperties elasticSearchProperties, ObjectMapper objectMapper) {
        // A private RestTemplate rather than a shared bean, so the converter added in init affects
        // only this service.
        this.restTemplate = new RestTemplate();
        this.elasticSearchProperties = elasticSearchProperties;
        this.objectMapper = objectMapper;
    }


    @PostConstruct
    public void init() {
        String indexPr = elasticSearchProperties.getIndexPrefix();
        if (indexPr != null) {
            // With prefix "prod" and index "search", URLs and bulk actions use the index name
            // "prod-search".
            indexPrefix = indexPr + "-";
        }
        UriComponentsBuilder uriComponents = UriComponentsBuilder.fromUriString("_bulk")
                .scheme(elasticSearchProperties.getScheme())
                .host(elasticSearchProperties.getHost())
                .port(elasticSearchProperties.getPort());
        BULK_URL = uriComponents.toUriString();

        // Inserted at position 0 so it is chosen before the default string converter and String
        // bodies are sent as UTF-8.
        restTemplate.getMessageConverters().add(0, new StringHttpMessageConverter(Charset.forName("UTF-8")));
    }


    /**
     * valueTypeRef picks the result type, and the JSON is read with the ElasticSearch view, so
     * only properties in that view are bound. Any IO or REST failure, including an error status,
     * is logged and gives null.
     */
    public <T> ElasticResult<T> search(String index, String jsonData, TypeReference valueTypeRef) {
        try {
            logger.debug("Search request as {}", jsonData);
            HttpEntity<String> entity = new HttpEntity<>(jsonData, getHttpHeaders());
            ResponseEntity<String> response = restTemplate.postForEntity(url("/{indexPrefix}{index}/{command}", "index", index, "command", "_search"), entity, String.class);
            if (response == null) {
                return null;
            }
            return objectMapper.readerWithView(JsonViews.ElasticSearch.class)
                    .forType(valueTypeRef)
                    .readValue(response.getBody());
        } catch (IOException | RestClientException e) {
            logger.error("search", e);
            return null;
        }
    }

    public ElasticResult<Map<String, Object>> search(String index, String query) {
        return search(index, query, new TypeReference<ElasticResult<Map<String, Object>>>() {
        });
    }


    public void flushIndex(String index) {
        try {
            // Posts an empty body. A 4xx reply goes to processHttpClientErrorException and
            // anything else is logged, so the method never throws.
            HttpEntity<String> entity = new HttpEntity<>(null, getHttpHeaders());
            restTemplate.postForEntity(url("/{indexPrefix}{index}/{command}", "index", index, "command", "_flush"), entity, String.class);
        } catch (HttpClientErrorException e) {
            processHttpClientErrorException(e);
        } catch (Exception e) {
            logger.error("flushIndex", e);
        }
    }

    /**
     * Not wrapped in a try, so a failed delete, an unknown index included, reaches the caller as a
     * RestClientException.
     */
    public void deleteIndex(String index) {
        restTemplate.delete(url(index));
    }

    public void bulk(String index, List<SearchDto> items) {
        try {
            StringBuilder result = new StringBuilder();
            // Each item becomes two newline-terminated lines: an index action naming the prefixed
            // index, the type and the item's uid as _id, then the item serialized by objectMapper.
            // A uid already in the index has its document replaced.
            for (SearchDto searchDto : items) {
                result.append("{ \"index\" : { \"_index\":\"").append(indexPrefix)
                        .append(index).append("\", \"_type\" : \"")
                        .append(ES_TYPE).append("\", \"_id\" : \"")
                        .append(searchDto.getUid()).append("\" } }\n")
                        .append(objectMapper.writeValueAsString(searchDto))
                        .append("\n");
            }

            // Sent as application/x-ndjson to the cluster-wide _bulk endpoint, which takes the
            // target index from each action line.
            HttpEntity<String> entity = new HttpEntity<>(result.toString(), getBulkHttpHeaders());
            ResponseEntity<String> response = restTemplate.postForEntity(
                    BULK_URL, entity, String.class);

            logger.debug("Bulk response [{}]", response);
        } catch (HttpClientErrorException e) {
            processHttpClientErrorException(e);
        } catch (Exception e) {
            logger.error("bulk", e);
        }
    }

    /**
     * A missing document comes back as a 404, which is logged as a warning and gives null. Any
     * other failure or an empty body also gives null.
     */
    public <T> ElasticResultHit<T> getDocument(String index, Object id, TypeReference valueTypeRef) {
        try {
            ResponseEntity<String> response = restTemplate.exchange(url("/{indexPrefix}{index}/{type}/{id}", "index", index, "id", id),
                    HttpMethod.GET, new HttpEntity<>(getHttpHeaders()), String.class);
            if (response.getBody() == null) {
                return null;
            }
            return objectMapper.readerWithView(JsonViews.ElasticSearch.class)
                    .forType(valueTypeRef)
                    .readValue(response.getBody());
        } catch (HttpClientErrorException e) {
            processHttpClientErrorException(e);
            return null;
        } catch (Exception e) {
            logger.error("getDocument", e);
            return null;
        }
    }

    /**
     * When called through the bean's proxy it runs on a Spring task executor, so the caller
     * neither waits nor sees a result. The document is PUT to /{prefix}{index}/_doc/{id}, which
     * creates it or replaces it.
     */
    @Async
    public void storeDocumentToIndex(String index, Object id, Object document) {
        try {
            String url = url(index, id);
            String jsonData = objectMapper.writeValueAsString(document);
            logger.debug("Storing document to index {}", jsonData);
            HttpEntity<String> entity = new HttpEntity<>(jsonData, getHttpHeaders());
            restTemplate.put(url, entity);
            logger.debug("Stored document to index {}", jsonData);
        } catch (HttpClientErrorException e) {
            processHttpClientErrorException(e);
        } catch (JsonProcessingException e) {
            logger.error("storeDocumentToIndex", e);
        }
    }

    public void deleteDocument(String index, Object id) {
        try {
            restTemplate.exchange(url(index, id),
                    HttpMethod.DELETE,
                    new HttpEntity<>(getHttpHeaders()),
                    String.class);
        } catch (Exception e) {
            logger.error("deleteDocument", e);
        }
    }


    /**
     * Adds HTTP Basic authentication only when a username is configured; the header value is
     * username:password encoded in Base64.
     */
    private void setAuth(HttpHeaders headers) {
        if (elasticSearchProperties.getUsername() != null) {
            String plainCreds = elasticSearchProperties.getUsername() + ":" + elasticSearchProperties.getPassword();
            byte[] plainCredsBytes = plainCreds.getBytes();
            byte[] base64CredsBytes = Base64.getEncoder().encode(plainCredsBytes);
            String base64Creds = new String(base64CredsBytes);
            headers.add("Authorization", "Basic " + base64Creds);
        }
    }

    private HttpHeaders getHttpHeaders() {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
        setAuth(headers);
        return headers;
    }

    private HttpHeaders getBulkHttpHeaders() {
        HttpHeaders headers = new HttpHeaders();
        headers.set("Content-Type", "application/x-ndjson");
        setAuth(headers);
        return headers;
    }


    /**
     * uriParams are name/value pairs, so their count must be even. indexPrefix and type are put in
     * first, and a pair with the same name replaces them.
     */
    private String url(String template, Object... uriParams) {
        UriComponentsBuilder uriComponents = UriComponentsBuilder.fromUriString(template)
                .scheme(elasticSearchProperties.getScheme())
                .host(elasticSearchProperties.getHost())
                .port(elasticSearchProperties.getPort());
        Map<String, Object> params = new HashMap<>();
        params.put("indexPrefix", indexPrefix);
        params.put("type", ES_TYPE);
        for (int i = 0; i < uriParams.length; i += 2) {
            params.put(uriParams[i].toString(), uriParams[i + 1]);
        }
        // buildAndExpand throws if a placeholder has no entry in the map, which is why each
        // template gets its index and, where it uses one, its id.
        return uriComponents.buildAndExpand(params).toUriString();
    }


    private String url(String index) {
        return url("/{indexPrefix}{index}", "index", index);
    }

    private String url(String index, Object id) {
        return url("/{indexPrefix}{index}/{type}/{id}", "index", index, "id", id);
    }

    private static void processHttpClientErrorException(HttpClientErrorException e) {
        // A 404 is logged at warn and every other client error at error, each with the response
        // body logged first.
        if (e.getRawStatusCode() == 404) {
            logger.warn(e.getResponseBodyAsString());
            logger.warn("processHttpClientErrorException", e);
        } else {
            logger.error(e.getResponseBodyAsString());
            logger.error("processHttpClientErrorException", e);
        }
    }

}
