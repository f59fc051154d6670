/*
 * Checks a text value against a list of allowed prefixes and produces a GXT editor error whose
 * message names all of them.
 */
package ru.elrinex.middleware.adm.client.application.ui.validator;

import com.google.gwt.editor.client.Editor;
import com.google.gwt.editor.client.EditorError;
import com.sencha.gxt.widget.core.client.form.validator.AbstractValidator;

import java.util.List;

import ru.elrinex.middleware.adm.client.application.AdmMessages;

/**
 * Accepts a text that starts with one of the given prefixes, e.g. "udp://239.0.0.1:1234" for
 * "udp://". An empty value is left to the field's own blank check.
 */
public class StartsWithValidator extends AbstractValidator<String> {

    private final AdmMessages messages;
    private final List<String> prefixes;

    public StartsWithValidator(AdmMessages messages, List<String> prefixes) {
        this.messages = messages;
        this.prefixes = prefixes;
    }

    @Override
    public List<EditorError> validate(Editor<String> field, String value) {
        // A null result means no error. With an empty prefix list anyMatch is false, so every
        // non-empty value fails.
        if (value == null || value.isEmpty() || prefixes.stream().anyMatch(value::startsWith)) {
            return null;
        }
        return createError(field, messages.startsWith_validate_failed(String.join(", ", prefixes)), value);
    }
}
