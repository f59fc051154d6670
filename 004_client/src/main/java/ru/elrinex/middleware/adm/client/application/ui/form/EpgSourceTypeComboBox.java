/*
 * Fills a string combo box with the type names from getAllSupportedTypes, which is requested once
 * in the constructor. The list stays empty until the reply arrives, and stays empty if the request
 * fails, since failures are ignored.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;
import com.sencha.gxt.cell.core.client.form.ComboBoxCell;
import com.sencha.gxt.widget.core.client.form.StringComboBox;

import java.util.List;

import ru.elrinex.gxt.client.dispatch.rest.RestCallback;
import ru.elrinex.middleware.api.admin.resource.EpgSourceResource;

/**
 * The import protocol types the server supports, read once from EpgSourceResource.
 */
public class EpgSourceTypeComboBox extends StringComboBox {

  @Inject
  EpgSourceTypeComboBox(ResourceDelegate<EpgSourceResource> resourceDelegate) {
    resourceDelegate.withCallback(new RestCallback<List<String>>() {
      @Override
      public void onFailure(Throwable caught) {
      }

      @Override
      public void onSuccess(List<String> result) {
        // Each reply is appended without clearing; this does not duplicate entries only because
        // each instance sends the request once.
        add(result);
      }
    }).getAllSupportedTypes();

    // Only a supported type can be chosen.
    setForceSelection(true);
    // The whole list is shown on trigger, not only the entries that match the typed text.
    setTriggerAction(ComboBoxCell.TriggerAction.ALL);
  }
}
