/*
 * Talks to an Elasticsearch server over HTTP through a RestTemplate, building each URL from the
 * configured scheme, host and port and prefixing index names with indexPrefix. init runs first via
 * @PostConstruct and fixes the prefix, the Basic authorization value and the bulk endpoint URL
 * that the other methods read. Requests go through the four-argument exchange, which turns HTTP
 * client errors and most other failures into a bare ResponseEntity carrying a status instead of
 * throwing, and rethrows only connection failures. Documents with index suffixes are written into
 * one index per suffix through the bulk API; the rest are stored with a single PUT.
 */
package ru.elrinex.middleware.services.search.elastic;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Base64;
import java.util.Collections;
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
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

import ru.elrinex.middleware.ElasticSearchProperties;
import ru.elrinex.middleware.api.tvipapi.json.JsonViews;
import ru.elrinex.middleware.api.tvipapi.result.search.ElasticDocument;
import ru.elrinex.middleware.dto.elasticserach.ElasticResult;
import ru.elrinex.middleware.dto.elasticserach.ElasticResultHit;

@Service
public class ElasticSearchService
{
	private static final Logger logger = LogManager.getLogger();
	/**
	 * Mapping type used in bulk action rows and for the {type} URL variable.
	 */
	private static final String ES_TYPE = "_doc";

	/**
	 * Empty until init runs; afterwards holds the configured prefix and pipeline id, each followed
	 * by a dash, e.g. prefix "tv" and pipeline 42 give "tv-42-".
	 */
	private String indexPrefix = "";
	private String bulkUrl;
	private String authorizationBase64Value;
	private final RestTemplate restTemplate = new RestTemplate();
	private final ElasticSearchProperties elasticSearchProperties;
	private final ObjectMapper objectMapper;

	@Autowired
	public ElasticSearchService(ElasticSearchProperties elasticSearchProperties, ObjectMapper objectMapper) {
		this.elasticSearchProperties = elasticSearchProperties;
		this.objectMapper = objectMapper;
	}

	@PostConstruct
	public void init()
	{
		// A null prefix leaves indexPrefix empty, so index names are used as given.
		String indexPrefix = elasticSearchProperties.getIndexPrefix();
		if (indexPrefix != null)
		{
			this.indexPrefix = indexPrefix + "-";
		}

		// When CI_PIPELINE_ID is set its value is appended, so runs of different pipelines use
		// different index names.
		String ciId = System.getenv("CI_PIPELINE_ID");
		if (ciId != null)
		{
			this.indexPrefix += ciId + "-";
		}

		// Computed even without a username, but getHttpHeaders sends it only when getUsername is
		// non-null; getBytes uses the platform default charset.
		String plainCreds = elasticSearchProperties.getUsername() + ":" + elasticSearchProperties.getPassword();
		byte[] plainCredsBytes = plainCreds.getBytes();
		byte[] base64CredsBytes = Base64.getEncoder().encode(plainCredsBytes);
		String base64Creds = new String(base64CredsBytes);

		authorizationBase64Value = "Basic " + base64Creds;

		// The bulk endpoint has no per-call variables, so its URL is built once here.
		UriComponentsBuilder uriComponents = UriComponentsBuilder
				.fromUriString("_bulk")
				.scheme(elasticSearchProperties.getScheme())
				.host(elasticSearchProperties.getHost())
				.port(elasticSearchProperties.getPort());
		bulkUrl = uriComponents.toUriString();

		// Put at position 0 so String bodies are read and written as UTF-8 ahead of the
		// RestTemplate default String converter, which uses ISO-8859-1.
		restTemplate.getMessageConverters().add(0, new StringHttpMessageConverter(Charset.forName("UTF-8")));
	}

	String getIndexPrefix()
	{
		return indexPrefix;
	}

	/**
	 * A non-empty suffix yields two comma-separated indices so one search covers both: prefix
	 * "tv-", index "vod", suffix "abc" gives "tv-vod,tv-vod-abc". A null or empty suffix searches
	 * only the base index.
	 */
	private String getIndex(String index, String indexSuffix)
	{
		if (indexSuffix != null && indexSuffix.length() > 0)
		{
			return indexPrefix + index + "," + indexPrefix + index + '-' + indexSuffix;
		}

		return indexPrefix + index;
	}

	/**
	 * Returns null when the status is not 200 or the body cannot be read into the requested type. An index
	 * that does not exist yet (a tariffs hash nothing was exported for) is left out of the search.
	 */
	public <T> ElasticResult<T> search(String index, String indexSuffix, String jsonData, TypeReference valueTypeRef)
	{
		logger.debug("Search request as {}", jsonData);
		ResponseEntity<String> response = exchange(url("/{index}/{command}?ignore_unavailable=true", "index", getIndex(index, indexSuffix), "command", "_search"), HttpMethod.POST, jsonData);
		// Any other status, including the synthetic ones exchange returns on errors, falls through
		// to null.
		if (response.getStatusCode() == HttpStatus.OK)
		{
			try {
				return objectMapper
						.readerWithView(JsonViews.ElasticSearch.class)
						.forType(valueTypeRef)
						.readValue(response.getBody());
			} catch (IOException e) {
				logger.error("search", e);
			}
		}

		return null;
	}

	/**
	 * Suffix-free form that reads hits into generic maps.
	 */
	public ElasticResult<Map<String, Object>> search(String index, String query)
	{
		return search(index, null, query, new TypeReference<ElasticResult<Map<String,Object>>>(){});
	}

	private ResponseEntity<String> exchange(String url, HttpMethod method, String body)
	{
		return exchange(url, method, body, false);
	}

	public ResponseEntity<String> exchange(String url, HttpMethod method)
	{
		return exchange(url, method, null);
	}

	/**
	 * A 4xx is logged (404 as a warning, others as errors) and becomes an empty response with that
	 * status; connection failures are rethrown; any other exception, 5xx replies included, becomes
	 * an empty 500. Callers therefore get a status and must cope with a null body.
	 */
	private ResponseEntity<String> exchange(String url, HttpMethod method, String body, boolean bulk)
	{
		// The bulk flag selects the NDJSON content type the _bulk endpoint expects; every other
		// call sends JSON.
		HttpEntity<String> entity = new HttpEntity<>(body, getHttpHeaders(bulk));
		try
		{
			return restTemplate.exchange(url, method, entity, String.class);
		}
		catch (HttpClientErrorException e)
		{
			if (e.getRawStatusCode() == 404)
			{
				logger.warn(e.getResponseBodyAsString());
				logger.warn("exchange", e);
			}
			else
			{
				logger.error(e.getResponseBodyAsString());
				logger.error("exchange", e);
			}

			return new ResponseEntity<>(HttpStatus.valueOf(e.getRawStatusCode()));
		} catch (ResourceAccessException e) {
			logger.error("exchange", e);
			throw e;
		} catch (Exception e)
		{
			logger.error("exchange", e);
		}

		return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
	}

	/**
	 * A missing index comes back from exchange as a 404 response, not an exception, so it simply
	 * yields false.
	 */
	public boolean indexExists(String index)
	{
		ResponseEntity<String> response = exchange(url("/{indexPrefix}{index}", "index", index), HttpMethod.HEAD);
		return response.getStatusCode() == HttpStatus.OK;
	}

	public void flushIndex(String index)
	{
		exchange(url("/{indexPrefix}{index}/{command}", "index", index, "command", "_flush"), HttpMethod.POST);
	}

	/**
	 * url(index) adds indexPrefix, so callers pass the unprefixed name.
	 */
	void deleteIndex(String index)
	{
		exchange(url(index), HttpMethod.DELETE);
	}

	/**
	 * PUT on the prefixed index with the mapping as body; true only on a 200 reply.
	 */
	boolean putMapping(String index, String mapping)
	{
		ResponseEntity<String> response = exchange(url("/{indexPrefix}{index}", "index", index), HttpMethod.PUT, mapping);
		return response.getStatusCode() == HttpStatus.OK;
	}

	/**
	 * Appends an action line and a source line, each ended by a newline as the bulk format
	 * requires. indexSuffix is appended as given, so callers pass it with its leading dash or as
	 * "". The uid becomes _id, so a document keeps one id across all its suffixed indices.
	 */
	private void bulkRow(StringBuilder result, String index, ElasticDocument item, String indexSuffix) throws JsonProcessingException
	{
		result
				.append("{ \"index\" : { \"_index\":\"")
				.append(indexPrefix)
				.append(index)
				.append(indexSuffix)
				.append("\", \"_type\" : \"")
				.append(ES_TYPE)
				.append("\", \"_id\" : \"")
				.append(item.getUid())
				.append("\" } }\n")
				.append(objectMapper.writerWithView(JsonViews.ElasticSearch.class).writeValueAsString(item))
				.append("\n");
	}

	/**
	 * Builds the whole body in memory: suffixes [a, b] on index "vod" produce rows for
	 * prefix+"vod-a" and prefix+"vod-b", while unsuffixed items go to prefix+"vod". If any item
	 * fails to serialize nothing is sent, and the bulk response is only logged, so per-item
	 * failures never reach the caller.
	 */
	public void bulk(String index, List<? extends ElasticDocument> items)
	{
		StringBuilder result = new StringBuilder();
		try
		{
			for (ElasticDocument item : items)
			{
				if (item.hasIndexSuffixes())
				{
					for (Object suffix : item.getIndexSuffixes())
					{
						bulkRow(result, index, item, "-" + suffix);
					}
				}
				else
				{
					bulkRow(result, index, item, "");
				}
			}
		}
		catch (JsonProcessingException e)
		{
			logger.error("bulk", e);
			return;
		}

		ResponseEntity<String> response = exchange(bulkUrl, HttpMethod.POST, result.toString(), true);
		logger.debug("Bulk response [{}]", response);
	}

	/**
	 * url fills {type} with ES_TYPE. Error responses from exchange have no body and map to null; a
	 * body that fails to parse also gives null.
	 */
	public <T> ElasticResultHit<T> getDocument(String index, Object id, TypeReference valueTypeRef)
	{
		ResponseEntity<String> response = exchange(url("/{indexPrefix}{index}/{type}/{id}", "index", index, "id", id), HttpMethod.GET);
		if (response.getBody() == null)
		{
			return null;
		}
		try
		{
			return objectMapper
					.readerWithView(JsonViews.ElasticSearch.class)
					.forType(valueTypeRef)
					.readValue(response.getBody());
		}
		catch (IOException e)
		{
			logger.error("getDocument", e);
			return null;
		}
	}

	/**
	 * Serializes with the ElasticSearch view and PUTs it under its uid in the prefixed index,
	 * which overwrites any earlier version; the response is ignored.
	 */
	private void store(String index, ElasticDocument document)
	{
		String jsonData;
		try
		{
			jsonData = objectMapper
					.writerWithView(JsonViews.ElasticSearch.class)
					.writeValueAsString(document);
		} catch (JsonProcessingException e)
		{
			logger.error("Store document to index", e);
			return;
		}

		logger.info("Storing document to index {} {}", index, jsonData);
		exchange(url(index, document.getUid()), HttpMethod.PUT, jsonData);
		logger.debug("Stored document to index {}", jsonData);
	}

	/**
	 * Runs on another thread, so failures are only logged. Suffixed documents go through bulk
	 * because they must land in several indices.
	 */
	@Async
	public void storeDocumentToIndex(String index, ElasticDocument document)
	{
		if (document.hasIndexSuffixes())
		{
			bulk(index, Collections.singletonList(document));
		}
		else
		{
			store(index, document);
		}
	}

	/**
	 * Mirrors storeDocumentToIndex: one DELETE per index-suffix index, or a single DELETE in the
	 * base index. Results are ignored, so a missing document only logs a 404 warning.
	 */
	public void deleteDocument(String index, ElasticDocument document)
	{
		if (document.hasIndexSuffixes())
		{
			for (String suffix : document.getIndexSuffixes())
			{
				exchange(url(index + '-' + suffix, document.getUid()), HttpMethod.DELETE);
			}
		}
		else
		{
			exchange(url(index, document.getUid()), HttpMethod.DELETE);
		}
	}

	private HttpHeaders getHttpHeaders(boolean bulk)
	{
		HttpHeaders headers = new HttpHeaders();
		if (bulk) {
			headers.set("Content-Type", "application/x-ndjson");
		} else {
			headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
		}

		// Reuses the value precomputed in init.
		if (elasticSearchProperties.getUsername() != null)
		{
			headers.add("Authorization", authorizationBase64Value);
		}
		return headers;
	}

	/**
	 * Variables come from a map preset with indexPrefix and ES_TYPE, then filled with the caller's
	 * name/value pairs, which override those presets on the same name. uriParams must hold an even
	 * count, or reading the value for the last name throws ArrayIndexOutOfBoundsException.
	 */
	public String url(String template, Object... uriParams)
	{
		UriComponentsBuilder uriComponents = UriComponentsBuilder
				.fromUriString(template)
				.scheme(elasticSearchProperties.getScheme())
				.host(elasticSearchProperties.getHost())
				.port(elasticSearchProperties.getPort());
		Map<String, Object> params = new HashMap<>();
		params.put("indexPrefix", indexPrefix);
		params.put("type", ES_TYPE);

		// uriParams are name/value pairs
		for (int i = 0; i < uriParams.length; i += 2)
		{
			params.put(uriParams[i].toString(), uriParams[i + 1]);
		}

		return uriComponents.buildAndExpand(params).toUriString();
	}

	private String url(String index)
	{
		return url("/{indexPrefix}{index}", "index", index);
	}

	private String url(String index, Object id)
	{
		return url("/{indexPrefix}{index}/{type}/{id}", "index", index, "id", id);
	}
}
