/*
 * An unchecked exception mapped to HTTP 400.
 */
package ru.elrinex.middleware.api.provider.exception;

import java.util.Map;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Carries the failed constraints (property path to message) in its message.
 */
@ResponseStatus(HttpStatus.BAD_REQUEST)
public class ProviderApiValidationException extends RuntimeException {

    public ProviderApiValidationException(Map<String, String> errors) {
        // The map's toString fills in the detail, giving for example "Validation failed:
        // {name=must not be null}".
        super("Validation failed: " + errors);
    }
}
