/*
 * Wraps a caller-supplied check as a GXT field validator: the function decides whether a value is
 * acceptable, and a rejection produces a single editor error carrying the notAvailableForOwner
 * message.
 */
package ru.elrinex.middleware.adm.client.application.ui.validator;

import com.google.gwt.editor.client.Editor;
import com.google.gwt.editor.client.EditorError;
import com.sencha.gxt.widget.core.client.form.validator.AbstractValidator;

import java.util.List;
import java.util.function.Function;

import ru.elrinex.middleware.adm.client.application.AdmMessages;

/**
 *
 * @param <E> Тип валидируемых данных
 */
public class ProviderValidator<E> extends AbstractValidator<E> {

    private AdmMessages messages;
    private Function<E, Boolean> validateProvider;

    public ProviderValidator(AdmMessages messages, Function<E, Boolean> validateProvider) {
        this.messages = messages;
        this.validateProvider = validateProvider;
    }

    @Override
    public List<EditorError> validate(Editor<E> field, E value) {
        // A false result from the function becomes one error on the field, built by the inherited
        // createError with the localized text.
        if (!validateProvider.apply(value)) {
            return createError(field, messages.notAvailableForOwner(), value);
        }
        // Returning null tells GXT validation that this value produced no errors.
        return null;
    }
}
