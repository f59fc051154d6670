/*
 * An unchecked exception for malformed provider API input; Spring answers an uncaught one with
 * HTTP 400.
 */
package ru.elrinex.middleware.api.provider.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.BAD_REQUEST)
public class ProviderApiIncorrectSyntaxException extends RuntimeException {

    public ProviderApiIncorrectSyntaxException(String message) {
        super(message);
    }
}
