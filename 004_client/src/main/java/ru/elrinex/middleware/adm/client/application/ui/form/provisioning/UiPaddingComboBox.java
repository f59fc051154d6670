/*
 * Drop-down listing every UiPadding constant, each shown with its localized label from
 * AdmMessages.
 */
package ru.elrinex.middleware.adm.client.application.ui.form.provisioning;

import com.google.inject.Inject;
import com.sencha.gxt.cell.core.client.form.ComboBoxCell;
import com.sencha.gxt.widget.core.client.form.SimpleComboBox;

import java.util.Arrays;

import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.model.provisioning.UiPadding;

public class UiPaddingComboBox extends SimpleComboBox<UiPadding> {

    @Inject
    UiPaddingComboBox(AdmMessages messages) {
        // The constant's toString is the argument to the message lookup, so renaming a constant
        // changes its label.
        super(padding -> messages.provisioning_uiPaddingOfEnum(padding.toString()));
        Arrays.stream(UiPadding.values()).forEach(this::add);
        setTriggerAction(ComboBoxCell.TriggerAction.ALL);
        // Forced selection rejects typed text that matches none of the listed constants.
        setForceSelection(true);
    }

}
