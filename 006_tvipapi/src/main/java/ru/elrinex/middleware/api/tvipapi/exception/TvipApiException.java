/*
 * Subclasses fix the code, and TvipApiExceptionResponse reads it through getCode; being unchecked,
 * it needs no throws clause.
 */
package ru.elrinex.middleware.api.tvipapi.exception;

/**
 * Error of the device API; its code goes into the error answer.
 */
public class TvipApiException extends RuntimeException {
    private final int code;

    public TvipApiException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
