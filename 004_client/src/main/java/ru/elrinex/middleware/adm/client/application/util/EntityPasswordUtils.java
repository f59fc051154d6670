/*
 * Decides whether a pair of password fields holds an acceptable new password, relying on the
 * validators already attached to each field.
 */
package ru.elrinex.middleware.adm.client.application.util;

import com.sencha.gxt.widget.core.client.form.PasswordField;

/**
 * Checks of a new password typed twice.
 */
public final class EntityPasswordUtils {

    private EntityPasswordUtils() {
    }

    /**
     * True when a password is typed and both fields pass their validators (length, match).
     */
    public static boolean isValid(PasswordField password, PasswordField confirmPassword) {
        String text = password.getText();
        // An empty password returns false before any validator runs, so neither field's error
        // state changes.
        if (text == null || text.isEmpty()) {
            return false;
        }
        // Both are validated, so each field shows its own error state.
        boolean passwordValid = password.validate();
        boolean confirmValid = confirmPassword.validate();
        return passwordValid && confirmValid;
    }
}
