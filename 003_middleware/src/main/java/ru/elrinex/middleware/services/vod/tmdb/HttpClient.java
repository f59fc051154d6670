/*
 * Fetches a URL with a blocking GET and maps a 200 body onto the given class with Jackson; the
 * two-argument form is shorthand that asks for JSON through the Accept header.
 */
package ru.elrinex.middleware.services.vod.tmdb;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Blocking GET helpers that parse a 200 response with Jackson. Any other status, an I/O failure or
 * a parse failure is logged and yields null, so callers must check for null.
 */
public class HttpClient {

    private static final Logger logger = LoggerFactory.getLogger(HttpClient.class);

    public static <T> T get(String url, Class<T> typeRef) {
        return get(url, true, typeRef);
    }

    public static <T> T get(String url,
                            boolean isJsonResponse,
                            Class<T> clazz) {
        // A new client per call, closed on exit by try-with-resources.
        try (CloseableHttpClient httpClient = HttpClients.createDefault()) {

            HttpGet httpGet = new HttpGet(url);
            // The flag only sets the Accept header; the body is still parsed as JSON either way.
            if (isJsonResponse) {
                httpGet.setHeader("Accept", "application/json;charset=UTF-8");
            }
            // Blocks the calling thread until the response arrives.
            HttpResponse httpResponse = httpClient.execute(httpGet);
            int status = httpResponse.getStatusLine().getStatusCode();
            if (status == HttpStatus.SC_OK) {
                byte[] bytes = EntityUtils.toByteArray(httpResponse.getEntity());
                ObjectMapper objectMapper = new ObjectMapper();
                // The whole body is buffered and then mapped. A body that does not fit clazz
                // throws a Jackson exception, which is an IOException and so is caught below.
                return objectMapper.readValue(bytes, clazz);
            } else {
                logger.error("Error in request: {}", status);
            }
        } catch (IOException e) {
            logger.error(ExceptionUtils.getStackTrace(e));
        }
        // Reached after a non-200 status or any caught IOException.
        return null;
    }
}
