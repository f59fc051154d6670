/*
 * Combo box that loads provisioning schemes through the scheme REST resource. Each scheme is
 * labelled by its operator name and keyed by the scheme key property.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.ui.form.RemoteComboBox;
import ru.elrinex.middleware.adm.client.data.properties.provisioning.ProvisioningSchemeProperties;
import ru.elrinex.middleware.api.admin.resource.provisioning.ProvisioningSchemeResource;
import ru.elrinex.middleware.model.provisioning.ProvisioningScheme;

public class ProvisioningSchemeComboBox extends
    RemoteComboBox<ProvisioningScheme, Integer, ProvisioningSchemeResource> {

  @Inject
	public ProvisioningSchemeComboBox(
      ProvisioningSchemeProperties provisioningSchemeProperties,
      ResourceDelegate<ProvisioningSchemeResource> delegate) {

    // No extra renderer is passed, so only the operator name label provider decides the text shown
    // for each scheme.
    super(provisioningSchemeProperties.key(), provisioningSchemeProperties
        .operatorNameLabel(), delegate);

    // Filtering and sorting both use the operator name path, so typed text is matched against the
    // same value shown as the label.
    setFilterField(provisioningSchemeProperties.operatorName().getPath());
    setSortField(provisioningSchemeProperties.operatorName().getPath());
  }
}
