/*
 * String combo box that lists each protocol type's name as a plain string.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.sencha.gxt.cell.core.client.form.ComboBoxCell;
import com.sencha.gxt.widget.core.client.form.StringComboBox;

import ru.elrinex.middleware.model.provisioning.ProtocolType;

public class ProtocolTypeComboBox extends StringComboBox {

  ProtocolTypeComboBox() {
    for (ProtocolType protocol : ProtocolType.values()) {
      add(protocol.getName());
    }

    // Forced selection rejects free text, and TriggerAction.ALL shows the whole list on trigger
    // instead of only the entries that match the typed text.
    setForceSelection(true);
    setTriggerAction(ComboBoxCell.TriggerAction.ALL);
  }
}
