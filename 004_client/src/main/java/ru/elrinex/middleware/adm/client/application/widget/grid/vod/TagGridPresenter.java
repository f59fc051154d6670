/*
 * Lists VoD tags in a grid whose row order can be changed and saved, on top of
 * AbstractGridPresenter. The View is given the position value provider and turns default ordering
 * on. Its saveOrderedList sends the whole list to TagResource through its own injected delegate.
 * The presenter's loader asks for rows sorted ascending by position, so the grid first shows the
 * stored order that a reorder then rewrites.
 */
package ru.elrinex.middleware.adm.client.application.widget.grid.vod;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;
import com.sencha.gxt.data.shared.SortDir;
import com.sencha.gxt.data.shared.SortInfo;
import com.sencha.gxt.data.shared.SortInfoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.elrinex.gxt.client.data.loader.LoadConfig;
import ru.elrinex.gxt.client.data.loader.LoadConfigBean;
import ru.elrinex.gxt.client.data.loader.RestPagingLoader;
import ru.elrinex.gxt.client.dispatch.rest.RestProxy;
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

    /**
     * The rows are ordered by drag and drop; their new positions are saved together.
     */
    static class View extends AbstractGridView<Tag, Integer, TagGrid> {
        /**
         * The view keeps its own delegate because saveOrderedList is called on the view, not on
         * the presenter.
         */
        private final ResourceDelegate<TagResource> resourceDelegate;

        @Inject
        public View(TagGrid grid, TagProperties properties, ResourceDelegate<TagResource> resourceDelegate) {
            super(grid, properties.position());
            this.resourceDelegate = resourceDelegate;
            setDefaultOrderEnabled(true);
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        protected void saveOrderedList(AsyncCallback callback, List<Tag> entityList) {
            // withCallback routes the server's answer to the raw callback the base view passes in;
            // the list goes out in one request, in the order given.
            resourceDelegate.withCallback(callback).saveOrderedList(entityList);
        }
    }

    @Inject
    public TagGridPresenter(EventBus eventBus, View view,
            ResourceDelegate<TagResource> resourceDelegate,
            TagProperties properties) {
        super(eventBus, view, Tag.class, resourceDelegate, properties);
    }

    /**
     * The rows come in the order of their positions.
     */
    @Override
    protected RestPagingLoader<Tag, Integer, TagResource> createRestPagingLoader() {
        LoadConfig loadConfig = new LoadConfigBean();
        // The ArrayList copy keeps the sort list changeable, unlike a bare singletonList. The
        // single entry sorts ascending on the position path, so stored positions 3, 1, 2 arrive as
        // 1, 2, 3.
        loadConfig.setSortInfo(new ArrayList<SortInfo>(Collections.singletonList(
                new SortInfoBean(((TagProperties) propertyAccess).position().getPath(), SortDir.ASC))));
        return new RestPagingLoader<>(new RestProxy<>(resourceDelegate), loadConfig);
    }
}
