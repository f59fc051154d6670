/*
 * Turns a Throwable into a two-string error body that the admin API can serialize.
 */
package ru.elrinex.middleware.api.admin.type;

/**
 * Body of an admin API error: the exception's class and message.
 */
public class AdminApiExceptionResponse {
    private String exception;
    private String message;

    public AdminApiExceptionResponse() {
    }

    /**
     * Records the fully qualified class name, such as java.lang.IllegalStateException. The message
     * is null when the throwable carries none. A null throwable throws NullPointerException on the
     * first line.
     */
    public AdminApiExceptionResponse(Throwable throwable) {
        this.exception = throwable.getClass().getName();
        this.message = throwable.getMessage();
    }

    public String getException() { return exception; }
    public void setException(String exception) { this.exception = exception; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
