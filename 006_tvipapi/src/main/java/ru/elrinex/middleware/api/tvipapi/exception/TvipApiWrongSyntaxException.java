/*
 * Device API error for a malformed request, answered with code 400.
 */
package ru.elrinex.middleware.api.tvipapi.exception;

public class TvipApiWrongSyntaxException extends TvipApiException {
    public TvipApiWrongSyntaxException(String message) {
        super(message, 400);
    }
}
