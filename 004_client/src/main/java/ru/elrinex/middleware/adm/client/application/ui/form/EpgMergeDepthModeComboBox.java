/*
 * Lists every EpgMergeDepthMode constant, labelled through AdmMessages. The full list shows on
 * trigger, and selection is forced to one of these constants.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.sencha.gxt.cell.core.client.form.ComboBoxCell;
import com.sencha.gxt.widget.core.client.form.SimpleComboBox;

import java.util.Arrays;

import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.util.EpgMergeDepthMode;

public class EpgMergeDepthModeComboBox extends SimpleComboBox<EpgMergeDepthMode> {

    @Inject
    EpgMergeDepthModeComboBox(AdmMessages messages) {
        // Labels come from messages keyed by the constant's toString().
        super(mode -> messages.epgSource_mergeDepthModeOfEnum(mode.toString()));
        // values() follows declaration order, so a newly added constant appears automatically at
        // its declared position.
        Arrays.stream(EpgMergeDepthMode.values()).forEach(this::add);
        setTriggerAction(ComboBoxCell.TriggerAction.ALL);
        setForceSelection(true);
    }
}
