/*
 * Combo box of VoD content categories on RemoteComboBox, keyed by Integer id, labeled with
 * nameLabel and loaded through the VodContentCategoryResource delegate.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.ui.form.RemoteComboBox;
import ru.elrinex.middleware.adm.client.data.properties.vod.VodContentCategoryProperties;
import ru.elrinex.middleware.api.admin.resource.vod.VodContentCategoryResource;
import ru.elrinex.middleware.model.vod.VodContentCategory;

public class VodContentCategoryComboBox
    extends RemoteComboBox<VodContentCategory, Integer, VodContentCategoryResource> {

  @Inject
  public VodContentCategoryComboBox(
      VodContentCategoryProperties properties,
      ResourceDelegate<VodContentCategoryResource> resourceDelegate) {

    super(properties.key(), properties.nameLabel(), resourceDelegate);

    setFilterField(properties.name().getPath());
    // As in TarifTagComboBox, typed text filters on name, while entries are ordered by position
    // instead of by name.
    setSortField(properties.position().getPath());
  }
}
