/*
 * Puts media entities in a grid served by the media REST resource, plugging the Media types into
 * AbstractGridPresenter and adding nothing else. Gin injects the delegate and MediaProperties, and
 * the nested View wraps MediaGrid.
 */
package ru.elrinex.middleware.adm.client.application.widget.grid.media;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridView;
import ru.elrinex.middleware.adm.client.application.ui.grid.media.MediaGrid;
import ru.elrinex.middleware.adm.client.application.widget.editor.media.media.MediaEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.media.MediaProperties;
import ru.elrinex.middleware.api.admin.resource.media.MediaResource;
import ru.elrinex.middleware.model.media.Media;

/**
 * Grid of media (streams of a media server by resource id).
 */
public class MediaGridPresenter
        extends AbstractGridPresenter<Media, Integer, MediaResource, MediaEditorPresenter> {

    /**
     * Exists only so Gin can inject MediaGrid into the base view.
     */
    static class View extends AbstractGridView<Media, Integer, MediaGrid> {
        @Inject
        public View(MediaGrid grid) {
            super(grid);
        }
    }

    @Inject
    public MediaGridPresenter(EventBus eventBus, View view,
            ResourceDelegate<MediaResource> resourceDelegate,
            MediaProperties properties) {
        // No method is overridden, so loading, paging and editing are all the base presenter's.
        super(eventBus, view, Media.class, resourceDelegate, properties);
    }
}
