/*
 * T is used only by subclasses, which add the result field; the error answers bind it to Object.
 */
package ru.elrinex.middleware.api.tvipapi.response;

/**
 * Envelope of every answer of the device API: the name of the called method and an HTTP-like code
 * (200 on success).
 */
public abstract class TvipApiBasicResponse<T> {
    public String method;
    public int code;

    protected TvipApiBasicResponse(String method, int code) {
        this.method = method;
        this.code = code;
    }
}
