// Stand-in of the maker's GXT client library (ru.elrinex.gxt.client), written from its callers in the admin client.
package ru.elrinex.gxt.client.ui.cell;

import com.google.gwt.cell.client.AbstractCell;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;

/**
 * Read-only cell of a Boolean: a check mark for true, nothing for false or null.
 */
public class BooleanCell extends AbstractCell<Boolean> {

    @Override
    public void render(Context context, Boolean value, SafeHtmlBuilder sb) {
        if (Boolean.TRUE.equals(value)) {
            sb.appendHtmlConstant("&#10004;");
        }
    }
}
