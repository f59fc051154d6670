/*
 * Combo box that loads provisioning protocols through the protocol REST resource. Items are keyed
 * by the protocol key property and labelled by the type label provider.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.ui.form.RemoteComboBox;
import ru.elrinex.middleware.adm.client.data.properties.provisioning.ProtocolProperties;
import ru.elrinex.middleware.api.admin.resource.provisioning.ProtocolResource;
import ru.elrinex.middleware.model.provisioning.Protocol;

public class ProvisioningProtocolComboBox
  extends RemoteComboBox<Protocol, Integer, ProtocolResource> {

  @Inject
	public ProvisioningProtocolComboBox(
      ProtocolProperties protocolProperties,
      ResourceDelegate<ProtocolResource> delegate) {

    // Unlike the other remote combo boxes here, this one also passes the label renderer from the
    // properties to the superclass.
    super(protocolProperties.key(), protocolProperties.typeLabel(), delegate,
        protocolProperties.labelRenderer());

    // Filtering and sorting both use the protocol type property's path, matching the label shown
    // for each item.
    setFilterField(protocolProperties.type().getPath());
    setSortField(protocolProperties.type().getPath());
  }
}
