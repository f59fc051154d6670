// Stand-in of the maker's GXT client library (ru.elrinex.gxt.client), written from its callers in the admin client.
package ru.elrinex.gxt.client.ui.cell;

import java.util.function.Function;

import com.google.gwt.cell.client.AbstractCell;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;

/**
 * Cell that shows a text made from the value, escaped; a null value shows nothing.
 */
public class SafeStringCell<T> extends AbstractCell<T> {

    private final Function<T, String> toText;

    public SafeStringCell(Function<T, String> toText) {
        this.toText = toText;
    }

    @Override
    public void render(Context context, T value, SafeHtmlBuilder sb) {
        if (value != null) {
            String text = toText.apply(value);
            if (text != null) {
                sb.appendEscaped(text);
            }
        }
    }
}
