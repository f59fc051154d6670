// Stand-in of the maker's GXT client library (ru.elrinex.gxt.client), written from its callers in the admin client.
package ru.elrinex.gxt.client.ui.field;

import com.google.inject.Inject;
import com.sencha.gxt.widget.core.client.form.DateField;
import com.sencha.gxt.widget.core.client.form.DateTimePropertyEditor;

/**
 * Date field that shows and parses the time too ("yyyy-MM-dd HH:mm"); the picker chooses the day.
 */
public class DateTimeField extends DateField {

    public static final String PATTERN = "yyyy-MM-dd HH:mm";

    @Inject
    public DateTimeField() {
        super(new DateTimePropertyEditor(PATTERN));
    }
}
