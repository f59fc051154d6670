/*
 * Dual list field for picking media purposes from the fixed enum, with no server call; each
 * purpose is shown as plain text from its name property.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.gwt.cell.client.TextCell;
import com.google.inject.Inject;
import com.sencha.gxt.widget.core.client.form.DualListField;

import java.util.Arrays;

import ru.elrinex.middleware.adm.client.data.properties.media.MediaPurposeProperties;
import ru.elrinex.middleware.model.media.Media;

public class MediaPurposeDualListField extends DualListField<Media.Purpose, String> {

  @Inject
  public MediaPurposeDualListField(MediaPurposeProperties properties) {
    super(properties.key(), properties.name(), new TextCell());

    // Puts every enum constant into the left-hand source store, so all purposes start unselected.
    getFromStore().addAll(Arrays.asList(Media.Purpose.values()));
  }
}
