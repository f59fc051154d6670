/*
 * Combo box that loads media stream types through the stream type REST resource and labels each
 * one with the label provider from its properties.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.ui.form.RemoteComboBox;
import ru.elrinex.middleware.adm.client.data.properties.media.MediaStreamTypeProperties;
import ru.elrinex.middleware.api.admin.resource.media.MediaStreamTypeResource;
import ru.elrinex.middleware.model.media.MediaStreamType;

public class MediaStreamTypeComboBox
  extends RemoteComboBox<MediaStreamType, Integer, MediaStreamTypeResource> {

  @Inject
  public MediaStreamTypeComboBox(
      MediaStreamTypeProperties properties,
      ResourceDelegate<MediaStreamTypeResource> resourceDelegate) {

    super(properties.key(), properties.labelProvider(), resourceDelegate);

    // Unlike the media server combo box, filtering and sorting use the id property's path instead
    // of a name.
    setFilterField(properties.id().getPath());
    setSortField(properties.id().getPath());
  }
}
