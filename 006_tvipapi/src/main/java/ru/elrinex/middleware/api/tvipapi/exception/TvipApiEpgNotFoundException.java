/*
 * Device API error for missing EPG data, answered with code 404.
 */
package ru.elrinex.middleware.api.tvipapi.exception;

public class TvipApiEpgNotFoundException extends TvipApiException {
    public TvipApiEpgNotFoundException(String message) {
        super(message, 404);
    }
}
