/*
 * Presenter for editing media entries. Guice injects the view, the REST delegate for MediaResource
 * and the property access, and the constructor passes them with Media.class and Integer ids to the
 * generic base presenter without adding behavior.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.media.media;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.media.MediaProperties;
import ru.elrinex.middleware.api.admin.resource.media.MediaResource;
import ru.elrinex.middleware.model.media.Media;

public class MediaEditorPresenter extends AbstractEditorPresenter<Media, Integer, MediaResource> {

    @Inject
    public MediaEditorPresenter(EventBus eventBus, MediaEditorView view,
                                ResourceDelegate<MediaResource> resourceDelegate, MediaProperties properties) {
        // Media.class gives the base presenter the runtime entity class.
        super(eventBus, view, Media.class, resourceDelegate, properties);
    }
}
