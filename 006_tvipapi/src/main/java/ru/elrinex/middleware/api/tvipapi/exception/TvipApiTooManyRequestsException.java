/*
 * Rate-limit error with code 429 that also carries, in seconds, how long the device must wait.
 */
package ru.elrinex.middleware.api.tvipapi.exception;

public class TvipApiTooManyRequestsException extends TvipApiException {
    private final long retryAfter;

    public TvipApiTooManyRequestsException(String message, long retryAfter) {
        super(message, 429);
        this.retryAfter = retryAfter;
    }

    /**
     * Seconds until the next request is allowed.
     */
    public long getRetryAfter() {
        return retryAfter;
    }
}
