/*
 * Shared matcher helper that parses port text, returning the default for null, non-numeric or
 * out-of-range input.
 */
package ru.elrinex.middleware.migration.media.matcher;

public interface MigrationMediaServerMatcher {
    default Integer parseInteger(String string, Integer defaultValue) {
        try {
            return Integer.parseInt(string);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
