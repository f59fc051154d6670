/*
 * Specializes the generic RemoteDualListField for Media items keyed by Integer, passing it the
 * media key accessor, the name-with-resource-id accessor and the injected MediaResource delegate.
 */
package ru.elrinex.middleware.adm.client.application.ui.form.media;

import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.ui.form.RemoteDualListField;
import ru.elrinex.middleware.adm.client.data.properties.media.MediaProperties;
import ru.elrinex.middleware.api.admin.resource.media.MediaResource;
import ru.elrinex.middleware.model.media.Media;

public class MediaDualListField extends RemoteDualListField<Media, Integer, MediaResource> {

    @Inject
    public MediaDualListField(MediaProperties properties, ResourceDelegate<MediaResource> delegate) {
        super(properties.key(), properties.nameWithResourceId(), delegate);
    }

}
