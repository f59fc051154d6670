/*
 * Concrete media server editor for the HTTP form. Guice injects HttpMediaServerEditorView, the
 * shared MediaServerResource delegate and the property access. The constructor passes them to
 * MediaServerEditorPresenter, which widens the view and uses MediaServer as the entity class.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.media.media_server.http_media_server;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.middleware.adm.client.application.widget.editor.media.media_server.MediaServerEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.media.MediaServerProperties;
import ru.elrinex.middleware.api.admin.resource.media.MediaServerResource;

public class HttpMediaServerEditorPresenter extends MediaServerEditorPresenter {

    @Inject
    public HttpMediaServerEditorPresenter(EventBus eventBus, HttpMediaServerEditorView view,
                                          ResourceDelegate<MediaServerResource> resourceDelegate,
                                          MediaServerProperties properties) {
        // The injected view type is the only thing that sets this presenter apart from the
        // Flussonic one.
        super(eventBus, view, resourceDelegate, properties);
    }
}
