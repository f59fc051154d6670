/*
 * Free-text string combo box for an application name that adds no entries of its own.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.sencha.gxt.cell.core.client.form.ComboBoxCell;
import com.sencha.gxt.widget.core.client.form.StringComboBox;

/**
 * Name of the application a start-application command starts. The device knows the names, so any
 * text is accepted.
 */
public class StartApplicationCommandTypeComboBox extends StringComboBox {

    @Inject
    public StartApplicationCommandTypeComboBox() {
        // With force selection off, typed text stays as the value even when it matches no entry,
        // and trigger action ALL shows the whole list on open.
        setForceSelection(false);
        setTriggerAction(ComboBoxCell.TriggerAction.ALL);
    }
}
