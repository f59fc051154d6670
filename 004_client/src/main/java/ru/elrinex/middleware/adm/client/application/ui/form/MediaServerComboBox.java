/*
 * Combo box that loads media servers through the media server REST resource and labels each one
 * with the label provider from its properties.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.ui.form.RemoteComboBox;
import ru.elrinex.middleware.adm.client.data.properties.media.MediaServerProperties;
import ru.elrinex.middleware.api.admin.resource.media.MediaServerResource;
import ru.elrinex.middleware.model.media.MediaServer;

public class MediaServerComboBox
  extends RemoteComboBox<MediaServer, Integer, MediaServerResource> {

  @Inject
  public MediaServerComboBox(
      MediaServerProperties properties,
      ResourceDelegate<MediaServerResource> resourceDelegate) {

    super(properties.key(), properties.labelProvider(), resourceDelegate);

    // Filtering and sorting both use the path of the name property, so typed text and list order
    // both depend on the server name.
    setFilterField(properties.name().getPath());
    setSortField(properties.name().getPath());
  }
}
