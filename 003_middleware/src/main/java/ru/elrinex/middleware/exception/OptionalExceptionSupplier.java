/*
 * Builds exception suppliers suited to Optional.orElseThrow.
 */
package ru.elrinex.middleware.exception;

import java.util.function.Supplier;

public class OptionalExceptionSupplier {

    /**
     * Each call of the returned supplier creates a new OptionalNotFoundException from the captured
     * names.
     */
    public static Supplier<RuntimeException> notFound(String... idNames) {
        return () -> new OptionalNotFoundException(idNames);
    }

}
