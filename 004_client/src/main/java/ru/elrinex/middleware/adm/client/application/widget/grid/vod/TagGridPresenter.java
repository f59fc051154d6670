package ru.elrinex.middleware.adm.client.application.widget.grid.vod;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.util.EntityClassFactory;
import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridView;
import ru.elrinex.middleware.adm.client.application.ui.grid.vod.TagGrid;
import ru.elrinex.middleware.adm.client.application.widget.editor.vod.tag.TagEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.vod.TagProperties;
import ru.elrinex.middleware.api.admin.resource.vod.TagResource;
import ru.elrinex.middleware.model.vod.Tag;

/**
 * Grid of VoD tags.
 */
public class TagGridPresenter
        extends AbstractGridPresenter<Tag, Integer, TagResource, TagEditorPresenter> {

    static class View extends AbstractGridView<Tag, Integer, TagGrid> {
        @Inject
        public View(TagGrid grid) {
            super(grid);
        }
    }

    @Inject
    public TagGridPresenter(EventBus eventBus, View view,
            ResourceDelegate<TagResource> resourceDelegate,
            TagProperties properties) {
        super(eventBus, view, Tag.class, resourceDelegate, properties);
    }

    /**
     * New rows of this grid are made by the factory.
     */
    @Inject
    @Override
    public void setEntityClassFactory(EntityClassFactory entityClassFactory) {
        super.setEntityClassFactory(entityClassFactory.register(Tag.class, Tag::new));
    }
}
