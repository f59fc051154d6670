/*
 * Device API error for wrong credentials, answered with code 401, like missing authentication.
 */
package ru.elrinex.middleware.api.tvipapi.exception;

public class TvipApiIncorrectCredentialsException extends TvipApiException {
    public TvipApiIncorrectCredentialsException(String message) {
        super(message, 401);
    }
}
