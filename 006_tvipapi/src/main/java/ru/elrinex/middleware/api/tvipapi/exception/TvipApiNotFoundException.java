/*
 * Device API error for an unknown resource, answered with code 404.
 */
package ru.elrinex.middleware.api.tvipapi.exception;

public class TvipApiNotFoundException extends TvipApiException {
    public TvipApiNotFoundException(String message) {
        super(message, 404);
    }
}
