// Stand-in of the maker's GXT client library (ru.elrinex.gxt.client), written from its callers in the admin client.
package ru.elrinex.gxt.client.ui.form.validator;

import java.util.List;

import com.google.gwt.editor.client.Editor;
import com.google.gwt.editor.client.EditorError;
import com.sencha.gxt.widget.core.client.form.Field;
import com.sencha.gxt.widget.core.client.form.ValueBaseField;
import com.sencha.gxt.widget.core.client.form.validator.AbstractValidator;

/**
 * Valid when the value equals the current value of another field (e.g. a password and its confirmation).
 */
public class CompareEqualsValidator extends AbstractValidator<String> {

    private final Field<String> other;
    private final String message;

    public CompareEqualsValidator(Field<String> other, String message) {
        this.other = other;
        this.message = message;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<EditorError> validate(Editor<String> editor, String value) {
        String otherValue = other instanceof ValueBaseField ? ((ValueBaseField<String>) other).getCurrentValue() : other.getValue();
        boolean equal = value == null || value.isEmpty()
                ? otherValue == null || otherValue.isEmpty()
                : value.equals(otherValue);
        return equal ? null : createError(editor, message, value);
    }
}
