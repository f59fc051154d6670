/*
 * Device API error for a refused registration, answered with code 403.
 */
package ru.elrinex.middleware.api.tvipapi.exception;

public class TvipApiRegistrationFailedException extends TvipApiException {
    public TvipApiRegistrationFailedException(String message) {
        super(message, 403);
    }
}
