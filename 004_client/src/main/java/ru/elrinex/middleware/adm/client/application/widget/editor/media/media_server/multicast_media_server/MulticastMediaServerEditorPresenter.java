/*
 * Presenter for the multicast media server editor. It adds nothing of its own and passes the event
 * bus, its view, the REST delegate for MediaServerResource and the grid properties to
 * MediaServerEditorPresenter, which holds all the behaviour.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.media.media_server.multicast_media_server;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.middleware.adm.client.application.widget.editor.media.media_server.MediaServerEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.media.MediaServerProperties;
import ru.elrinex.middleware.api.admin.resource.media.MediaServerResource;

public class MulticastMediaServerEditorPresenter extends MediaServerEditorPresenter {

    @Inject
    public MulticastMediaServerEditorPresenter(EventBus eventBus, MulticastMediaServerEditorView view,
                                          ResourceDelegate<MediaServerResource> resourceDelegate,
                                          MediaServerProperties properties) {
        // Unlike the presenters built directly on AbstractEditorPresenter, no entity class is
        // passed here.
        super(eventBus, view, resourceDelegate, properties);
    }
}
