/*
 * Spring bean the controller advices use to unwrap exceptions and to build JSON ResponseEntity
 * objects; R is the body type, fixed by the injection point.
 */
package ru.elrinex.middleware.util;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

/**
 * Error bodies of the API controller advices: the exception behind the wrappers, and a JSON response.
 */
@Component
public class ApiControllerAdviceResponseHandler<R> {

    public Throwable getOriginalException(Exception e) {
        // Walks the cause chain to its end, e.g. a wrapper around an SQLException yields the
        // SQLException; a null result, when there is no cause, falls back to e itself.
        Throwable root = ExceptionUtils.getRootCause(e);
        return root != null ? root : e;
    }

    public ResponseEntity<Object> createJsonResponse(R response) {
        return createJsonResponse(response, HttpStatus.OK);
    }

    public ResponseEntity<Object> createJsonResponse(R response, HttpStatus status) {
        return ResponseEntity.status(status).contentType(MediaType.APPLICATION_JSON).body(response);
    }
}
