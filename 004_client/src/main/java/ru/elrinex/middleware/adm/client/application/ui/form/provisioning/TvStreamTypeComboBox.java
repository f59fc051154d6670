/*
 * Drop-down listing every TvStreamType constant, each shown with its localized label from
 * AdmMessages.
 */
package ru.elrinex.middleware.adm.client.application.ui.form.provisioning;

import com.google.inject.Inject;
import com.sencha.gxt.cell.core.client.form.ComboBoxCell;
import com.sencha.gxt.widget.core.client.form.SimpleComboBox;

import java.util.Arrays;

import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.model.provisioning.TvStreamType;

public class TvStreamTypeComboBox extends SimpleComboBox<TvStreamType> {

    @Inject
    TvStreamTypeComboBox(AdmMessages messages) {
        // The constant's toString is the argument to the message lookup, so renaming a constant
        // changes its label.
        super(type -> messages.provisioning_tvStreamTypeOfEnum(type.toString()));
        Arrays.stream(TvStreamType.values()).forEach(this::add);
        setTriggerAction(ComboBoxCell.TriggerAction.ALL);
        // Forced selection rejects typed text that matches none of the listed constants.
        setForceSelection(true);
    }

}
