/*
 * Wires the VOD tag editor: Guice injects the view, the REST delegate for TagResource and the grid
 * properties, and the constructor passes them with Tag.class to AbstractEditorPresenter.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.vod.tag;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.vod.TagProperties;
import ru.elrinex.middleware.api.admin.resource.vod.TagResource;
import ru.elrinex.middleware.model.vod.Tag;

public class TagEditorPresenter extends AbstractEditorPresenter<Tag, Integer, TagResource> {

    @Inject
    public TagEditorPresenter(EventBus eventBus, TagEditorView view,
                              ResourceDelegate<TagResource> resourceDelegate, TagProperties properties) {
        // The class literal gives the superclass the entity type that erasure removes.
        super(eventBus, view, Tag.class, resourceDelegate, properties);
    }
}
