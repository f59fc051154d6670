/*
 * Device API error for a disabled provider, answered with code 403.
 */
package ru.elrinex.middleware.api.tvipapi.exception;

public class TvipApiProviderDisabledException extends TvipApiException {
    public TvipApiProviderDisabledException(String message) {
        super(message, 403);
    }
}
