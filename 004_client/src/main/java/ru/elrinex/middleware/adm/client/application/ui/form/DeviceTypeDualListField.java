/*
 * Lets a form choose several device types from two lists. It forwards the type key, the deviceType
 * value provider for each item's text, and the injected delegate to RemoteDualListField, which
 * handles loading and selection.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.ui.form.RemoteDualListField;
import ru.elrinex.middleware.adm.client.data.properties.DeviceTypeProperties;
import ru.elrinex.middleware.api.admin.resource.DeviceTypeResource;
import ru.elrinex.middleware.model.DeviceType;

/**
 * Two-list picker of device types, labelled by the type name.
 */
public class DeviceTypeDualListField extends RemoteDualListField<DeviceType, Integer, DeviceTypeResource> {

  @Inject
  public DeviceTypeDualListField(DeviceTypeProperties properties, ResourceDelegate<DeviceTypeResource> resourceDelegate) {
    super(properties.key(), properties.deviceType(), resourceDelegate);
  }
}
