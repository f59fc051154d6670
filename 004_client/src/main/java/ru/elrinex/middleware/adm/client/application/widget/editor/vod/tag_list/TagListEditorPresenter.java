/*
 * Connects the tag list editor view to TagListResource. Guice supplies the view, REST delegate and
 * grid properties, and the constructor forwards them, with TagList.class, to
 * AbstractEditorPresenter.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.vod.tag_list;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.vod.TagListProperties;
import ru.elrinex.middleware.api.admin.resource.vod.TagListResource;
import ru.elrinex.middleware.model.vod.TagList;

/**
 * Editor presenter for TagList entities with Integer ids, working through TagListResource.
 */
public class TagListEditorPresenter extends AbstractEditorPresenter<TagList, Integer, TagListResource> {

    @Inject
    public TagListEditorPresenter(EventBus eventBus, TagListEditorView view,
            ResourceDelegate<TagListResource> delegate, TagListProperties properties) {
        // The entity class is passed explicitly, since generic type arguments are erased at run
        // time.
        super(eventBus, view, TagList.class, delegate, properties);
    }
}
