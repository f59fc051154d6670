// Stand-in of the maker's GXT client library (ru.elrinex.gxt.client), written from its callers in the admin client.
package ru.elrinex.gxt.client.ui;

import com.google.inject.Inject;
import com.google.gwt.event.shared.HandlerRegistration;
import com.sencha.gxt.widget.core.client.button.TextButton;

import ru.elrinex.gxt.client.action.EntityAction;

/**
 * A text button that runs an entity action; the button takes the action's text name.
 */
public class ActionTextButton extends TextButton {

    @Inject
    public ActionTextButton() {
    }

    public HandlerRegistration addAction(final EntityAction action) {
        setText(action.getTextName());
        return addSelectHandler(event -> action.execute());
    }
}
