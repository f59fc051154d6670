/*
 * An unchecked exception that Spring maps to HTTP 403, with the given message, when it leaves a
 * handler uncaught.
 */
package ru.elrinex.middleware.api.provider.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.FORBIDDEN)
public class ProviderApiRequestForbiddenException extends RuntimeException {

    public ProviderApiRequestForbiddenException(String message) {
        super(message);
    }
}
