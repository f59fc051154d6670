/*
 * Spring component that hands out a new HttpClient from this package on every build call, so
 * callers never share a client instance.
 */
package ru.elrinex.middleware.services.cas;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Component;

/**
 * Builder of HttpClient instances.
 *
 */
@Component
public class HttpClientBuilder {

    /**
     * Logger.
     */
    private static final Logger logger = LogManager.getLogger();

    /**
     * Return new httpClient instance.
     *
     * @return New httpClient instance.
     */
    public HttpClient build() {
        return new HttpClient();
    }
}
