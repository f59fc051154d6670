/*
 * Drop-down listing every OperationSystemType constant, each shown with its localized label from
 * AdmMessages.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.sencha.gxt.cell.core.client.form.ComboBoxCell;
import com.sencha.gxt.widget.core.client.form.SimpleComboBox;

import java.util.Arrays;

import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.model.provisioning.OperationSystemType;

public class OperationSystemTypeComboBox extends SimpleComboBox<OperationSystemType> {

    @Inject
    OperationSystemTypeComboBox(AdmMessages messages) {
        // The label passes the constant's toString to the message lookup, so renaming a constant
        // changes what the lookup receives.
        super(type -> messages.provisioning_operationSystemType(type.toString()));
        Arrays.stream(OperationSystemType.values()).forEach(this::add);
        // Trigger action ALL shows the full list whatever text is typed; this box does not force
        // selection.
        setTriggerAction(ComboBoxCell.TriggerAction.ALL);
    }

}
