/*
 * String combo box for a caption that accepts any typed text.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.sencha.gxt.widget.core.client.form.StringComboBox;

/**
 * Caption of a VoD content item. Any text may be typed; the list offers nothing of its own.
 */
public class VodContentItemCaptionComboBox extends StringComboBox {

  @Inject
  public VodContentItemCaptionComboBox() {
    super();
    // With force selection off, typed text that matches no entry is kept as the value.
    setForceSelection(false);
  }
}
