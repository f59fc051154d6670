/*
 * Error envelope built from any Throwable.
 */
package ru.elrinex.middleware.api.tvipapi.response;

import ru.elrinex.middleware.api.tvipapi.exception.TvipApiException;

/**
 * Error answer: the code of a {@link TvipApiException} (500 for any other error) and its message.
 */
public class TvipApiExceptionResponse extends TvipApiBasicResponse<Object> {
    public String text;

    public TvipApiExceptionResponse(String method, Throwable throwable) {
        // E.g. a TvipApiNotFoundException gives 404 and an IllegalStateException 500; text is
        // getMessage and may be null.
        super(method, throwable instanceof TvipApiException ? ((TvipApiException) throwable).getCode() : 500);
        this.text = throwable.getMessage();
    }
}
