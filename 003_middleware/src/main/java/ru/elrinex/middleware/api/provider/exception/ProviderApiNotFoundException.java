/*
 * An unchecked exception that Spring maps to HTTP 404, with the given message, when it leaves a
 * handler uncaught.
 */
package ru.elrinex.middleware.api.provider.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.NOT_FOUND)
public class ProviderApiNotFoundException extends RuntimeException {

    public ProviderApiNotFoundException(String message) {
        super(message);
    }
}
