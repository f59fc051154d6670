/*
 * Adds the result payload; the success and failed subclasses fix the code at 200 and 401.
 */
package ru.elrinex.middleware.api.tvipapi.response;

public class TvipApiResponse<T> extends TvipApiBasicResponse<T> {
    public T result;

    public TvipApiResponse(String method, int code, T result) {
        super(method, code);
        this.result = result;
    }
}
