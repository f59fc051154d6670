/*
 * A Jackson JSON converter that reads and writes JSON for media types other than application/json.
 */
package ru.elrinex.middleware.api.tvipapi;

import java.util.Arrays;

import org.springframework.http.MediaType;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;

/**
 * Reads and writes JSON bodies that older devices send as plain text or without a content type.
 */
public class TvipApiLegacyMessageConverter extends MappingJackson2HttpMessageConverter {
    public TvipApiLegacyMessageConverter() {
        // The call replaces the supported list rather than adding to it, so this converter handles
        // only text/plain and application/octet-stream.
        setSupportedMediaTypes(Arrays.asList(MediaType.TEXT_PLAIN, MediaType.APPLICATION_OCTET_STREAM));
    }
}
