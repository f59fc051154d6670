/*
 * Device API error when authentication is needed, answered with code 401.
 */
package ru.elrinex.middleware.api.tvipapi.exception;

public class TvipApiAuthenticationRequiredException extends TvipApiException {
    public TvipApiAuthenticationRequiredException(String message) {
        super(message, 401);
    }
}
