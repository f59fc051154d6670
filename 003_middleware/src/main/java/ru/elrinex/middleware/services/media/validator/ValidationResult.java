/*
 * Carries a validity flag and an error text that are set only at construction; the one-argument
 * constructor leaves the text null, which is how the validators report success.
 */
package ru.elrinex.middleware.services.media.validator;

public class ValidationResult {
    private boolean valid;
    private String errorText;

    public ValidationResult(boolean valid) {
        this(valid, null);
    }

    public ValidationResult(boolean valid, String errorText) {
        this.valid = valid;
        this.errorText = errorText;
    }

    public boolean isValid() {
        return valid;
    }

    public String getErrorText() {
        return errorText;
    }

    @Override
    public String toString() {
        return "ValidationResult{" +
                "valid=" + valid +
                ", errorText='" + errorText + '\'' +
                '}';
    }
}
