/*
 * Combo box of VoD content item types on RemoteComboBox, keyed by Integer id, labeled with
 * nameLabel and loaded through the VodContentItemTypeResource delegate.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.ui.form.RemoteComboBox;
import ru.elrinex.middleware.adm.client.data.properties.vod.VodContentItemTypeProperties;
import ru.elrinex.middleware.api.admin.resource.vod.VodContentItemTypeResource;
import ru.elrinex.middleware.model.vod.VodContentItemType;

public class VodContentItemTypeComboBox
    extends RemoteComboBox<VodContentItemType, Integer, VodContentItemTypeResource> {

  @Inject
  public VodContentItemTypeComboBox(
      VodContentItemTypeProperties properties,
      ResourceDelegate<VodContentItemTypeResource> resourceDelegate) {

    super(properties.key(), properties.nameLabel(), resourceDelegate);

    // Unlike the category and tariff-tag boxes, both filter and sort use name, so entries are
    // ordered by type name.
    setFilterField(properties.name().getPath());
    setSortField(properties.name().getPath());
  }
}
