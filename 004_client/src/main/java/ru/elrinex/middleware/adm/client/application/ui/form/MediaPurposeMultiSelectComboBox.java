/*
 * Multi-select combo box that offers media purposes, keyed by the purpose key property and
 * labelled by its name label provider.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.sencha.gxt.data.shared.ListStore;

import java.util.Arrays;

import ru.elrinex.gxt.client.ui.form.multiselect_combobox.MultiSelectComboBox;
import ru.elrinex.middleware.adm.client.data.properties.media.MediaPurposeProperties;
import ru.elrinex.middleware.model.media.Media;

public class MediaPurposeMultiSelectComboBox extends MultiSelectComboBox<Media.Purpose> {

  @Inject
  public MediaPurposeMultiSelectComboBox(final MediaPurposeProperties properties) {
    super(new ListStore<Media.Purpose>(properties.key()), properties.nameLabel());

    // Adds every enum constant, in declaration order, to the cell's store, so the choices are
    // fixed and need no remote loading.
    this.getCell().getStore().addAll(Arrays.asList(Media.Purpose.values()));
  }
}
