/*
 * Shows VOD tag lists in a grid backed by the tag list REST resource by typing
 * AbstractGridPresenter for TagList. Gin supplies the nested View around TagListGrid, the delegate
 * and TagListProperties, and nothing is overridden.
 */
package ru.elrinex.middleware.adm.client.application.widget.grid.vod;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridView;
import ru.elrinex.middleware.adm.client.application.ui.grid.vod.TagListGrid;
import ru.elrinex.middleware.adm.client.application.widget.editor.vod.tag_list.TagListEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.vod.TagListProperties;
import ru.elrinex.middleware.api.admin.resource.vod.TagListResource;
import ru.elrinex.middleware.model.vod.TagList;

/**
 * Grid presenter for VOD tag lists; editing goes through TagListEditorPresenter.
 */
public class TagListGridPresenter
        extends AbstractGridPresenter<TagList, Integer, TagListResource, TagListEditorPresenter> {

    /**
     * Only wraps the injected TagListGrid; unlike the tag grid, this view has no reordering.
     */
    static class View extends AbstractGridView<TagList, Integer, TagListGrid> {
        @Inject
        public View(TagListGrid grid) {
            super(grid);
        }
    }

    @Inject
    public TagListGridPresenter(EventBus eventBus, View view,
            ResourceDelegate<TagListResource> resourceDelegate,
            TagListProperties properties) {
        // Rows load through the base presenter's default loader.
        super(eventBus, view, TagList.class, resourceDelegate, properties);
    }
}
