/*
 * Combo box over the MediaServer.MediaType enum. Each item's label comes from the messages bundle,
 * looked up by the constant's toString value.
 */
package ru.elrinex.middleware.adm.client.application.ui.form.media;

import com.google.inject.Inject;
import com.sencha.gxt.cell.core.client.form.ComboBoxCell;
import com.sencha.gxt.widget.core.client.form.SimpleComboBox;

import java.util.Arrays;

import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.model.media.MediaServer;

public class MediaTypeComboBox
    extends SimpleComboBox<MediaServer.MediaType> {

  @Inject
  MediaTypeComboBox(AdmMessages messages) {
    super((item) -> messages.media_mediaStreamTypeOfEnum(item.toString()));
    // Adds every constant in declaration order, so the choices are fixed and need no server call.
    Arrays.stream(MediaServer.MediaType.values()).forEach(this::add);
    setTriggerAction(ComboBoxCell.TriggerAction.ALL);
  }
}
