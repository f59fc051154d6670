/*
 * Abstract base for media server editors. Each concrete subclass injects the view for one server
 * class and passes it here. This constructor widens that view to the MediaServer type the generic
 * base presenter expects, and always passes MediaServer.class and the shared MediaServerResource
 * delegate.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.media.media_server;

import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.media.MediaServerProperties;
import ru.elrinex.middleware.api.admin.resource.media.MediaServerResource;
import ru.elrinex.middleware.model.media.MediaServer;

/**
 * Editor of a media server through the one MediaServerResource. Each server class has its own form,
 * so each has its own subclass with that form; the grid opens the subclass of the edited server's
 * class.
 */
public abstract class MediaServerEditorPresenter
        extends AbstractEditorPresenter<MediaServer, Integer, MediaServerResource> {

    /**
     * The form of a subclass edits only its own server class, which is the only class it is given.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected MediaServerEditorPresenter(EventBus eventBus,
                                         AbstractEditorPresenter.MyView<? extends MediaServer> view,
                                         ResourceDelegate<MediaServerResource> resourceDelegate,
                                         MediaServerProperties properties) {
        // MyView<? extends MediaServer> cannot be cast straight to MyView<MediaServer>, so the
        // cast goes through the raw MyView. That conversion is unchecked, which the suppressed
        // warnings cover, and MediaServer.class is passed whatever the view's server class.
        super(eventBus, (MyView<MediaServer>) (MyView) view, MediaServer.class, resourceDelegate, properties);
    }
}
