// Stand-in of the maker's GXT client library (ru.elrinex.gxt.client), written from its callers in the admin client.
package ru.elrinex.gxt.client.ui.form.validator;

import java.util.Date;
import java.util.List;

import com.google.gwt.core.client.GWT;
import com.google.gwt.editor.client.Editor;
import com.google.gwt.editor.client.EditorError;
import com.sencha.gxt.widget.core.client.form.DateField;
import com.sencha.gxt.widget.core.client.form.validator.AbstractValidator;

import ru.elrinex.gxt.client.messages.GMessages;

/**
 * Checks that the "to" date is after the "from" date when both are set.
 */
public class TwoDatesCompareValidator extends AbstractValidator<Date> {

    private final DateField from;
    private final DateField to;
    private final boolean onTo;
    private final String message;

    private TwoDatesCompareValidator(DateField from, DateField to, boolean onTo, String message) {
        this.from = from;
        this.to = to;
        this.onTo = onTo;
        this.message = message;
    }

    /**
     * Adds the check to both fields.
     */
    public static void attachTo(DateField from, DateField to) {
        String message = GWT.<GMessages>create(GMessages.class).validator_twoDatesCompare();
        from.addValidator(new TwoDatesCompareValidator(from, to, false, message));
        to.addValidator(new TwoDatesCompareValidator(from, to, true, message));
    }

    @Override
    public List<EditorError> validate(Editor<Date> editor, Date value) {
        Date start = onTo ? from.getCurrentValue() : value;
        Date end = onTo ? value : to.getCurrentValue();
        if (start != null && end != null && !end.after(start)) {
            return createError(editor, message, value);
        }
        return null;
    }
}
