/*
 * Offers two fixed aspect-ratio strings held in memory, with no server call; the field's value is
 * the chosen string itself.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.sencha.gxt.cell.core.client.form.ComboBoxCell;
import com.sencha.gxt.widget.core.client.form.StringComboBox;

import java.util.Arrays;

/**
 * Combo box of the channel aspect ratios.
 */
public class AspectRatioComboBox extends StringComboBox {

    @Inject
    public AspectRatioComboBox() {
        super(Arrays.asList("4:3", "16:9"));
        // The whole list is shown on trigger, not only the entries that match the current text.
        setTriggerAction(ComboBoxCell.TriggerAction.ALL);
    }
}
