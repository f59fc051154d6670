/*
 * Fixed combo box of the view-mode numbers 0, 1 and 2, shown as their decimal text.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.sencha.gxt.cell.core.client.form.ComboBoxCell;
import com.sencha.gxt.widget.core.client.form.SimpleComboBox;

/**
 * View mode of a VoD content, a number the set-top box reads as is.
 */
public class VodContentViewModeComboBox extends SimpleComboBox<Integer> {

  @Inject
  VodContentViewModeComboBox() {
    // String::valueOf renders each Integer as its digits, so 2 appears as "2".
    super(String::valueOf);
    add(0);
    add(1);
    add(2);
    setTriggerAction(ComboBoxCell.TriggerAction.ALL);
  }
}
