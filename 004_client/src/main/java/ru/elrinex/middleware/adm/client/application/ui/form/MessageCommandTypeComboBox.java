/*
 * Fixed, non-editable combo box that offers the two MessageCommandType values.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.sencha.gxt.cell.core.client.form.ComboBoxCell;
import com.sencha.gxt.widget.core.client.form.SimpleComboBox;

import ru.elrinex.middleware.util.MessageCommandType;

/**
 * Kind of a message command: a notice or a dialog to confirm.
 */
public class MessageCommandTypeComboBox extends SimpleComboBox<MessageCommandType> {

    @Inject
    public MessageCommandTypeComboBox() {
        // getName supplies the display text of each entry.
        super(MessageCommandType::getName);
        add(MessageCommandType.NOTIFY);
        add(MessageCommandType.CONFIRM);
        // Force selection with editing off keeps the value one of the two listed constants.
        // Trigger action ALL shows the full list on every open instead of filtering by typed text.
        setForceSelection(true);
        setEditable(false);
        setTriggerAction(ComboBoxCell.TriggerAction.ALL);
    }
}
