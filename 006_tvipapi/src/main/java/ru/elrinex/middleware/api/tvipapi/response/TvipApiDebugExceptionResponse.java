/*
 * Extends the error answer with one more field.
 */
package ru.elrinex.middleware.api.tvipapi.response;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Error answer with the stack trace, given when debug answers on exceptions are enabled.
 */
public class TvipApiDebugExceptionResponse extends TvipApiExceptionResponse {
    public String trace;

    public TvipApiDebugExceptionResponse(String method, Throwable throwable) {
        super(method, throwable);
        // printStackTrace into a StringWriter turns the whole trace, causes included, into one
        // string; code and text still come from the parent constructor.
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        this.trace = writer.toString();
    }
}
