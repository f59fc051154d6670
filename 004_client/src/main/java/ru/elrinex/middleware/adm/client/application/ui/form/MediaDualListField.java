/*
 * Dual list field for picking media entities, with options loaded remotely through the media REST
 * resource delegate; items are keyed by the media key property and carry an Integer resource id.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.ui.form.RemoteDualListField;
import ru.elrinex.middleware.adm.client.data.properties.media.MediaProperties;
import ru.elrinex.middleware.api.admin.resource.media.MediaResource;
import ru.elrinex.middleware.model.media.Media;

public class MediaDualListField extends RemoteDualListField<Media, Integer, MediaResource> {

  @Inject
  public MediaDualListField(
    final MediaProperties properties, final ResourceDelegate<MediaResource> resourceDelegate) {

    super(properties.key(), properties.resourceId(), resourceDelegate);
  }
}
