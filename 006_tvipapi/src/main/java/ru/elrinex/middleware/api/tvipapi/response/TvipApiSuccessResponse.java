/*
 * Result answer whose code is always 200.
 */
package ru.elrinex.middleware.api.tvipapi.response;

public class TvipApiSuccessResponse<T> extends TvipApiResponse<T> {
    public TvipApiSuccessResponse(String method, T result) {
        super(method, 200, result);
    }
}
