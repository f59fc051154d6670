/*
 * Unchecked exception whose message lists the names of parameters that found nothing.
 */
package ru.elrinex.middleware.exception;

import java.util.Arrays;

public class OptionalNotFoundException extends RuntimeException {

    public OptionalNotFoundException() {
    }

    public OptionalNotFoundException(String... idNames) {
        // For example, ids "a" and "b" give "Not found next params: [a, b]".
        super("Not found next params: " + Arrays.toString(idNames));
    }
}
