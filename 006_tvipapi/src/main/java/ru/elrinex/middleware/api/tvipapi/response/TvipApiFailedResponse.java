/*
 * Keeps the result beside code 401, unlike the exception answers, which carry only text.
 */
package ru.elrinex.middleware.api.tvipapi.response;

/**
 * A refusal that still carries a result (code 401), e.g. an auth state without a token.
 */
public class TvipApiFailedResponse<T> extends TvipApiResponse<T> {
    public TvipApiFailedResponse(String method, T result) {
        super(method, 401, result);
    }
}
