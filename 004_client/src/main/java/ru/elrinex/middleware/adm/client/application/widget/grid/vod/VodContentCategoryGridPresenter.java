/*
 * Lists VoD content categories in a grid whose rows can be reordered and saved, on top of
 * AbstractGridPresenter. The nested View receives the position value provider with the grid,
 * switches default ordering on and overrides saveOrderedList to send the full list to
 * VodContentCategoryResource. The presenter overrides createRestPagingLoader so the first load
 * asks for rows ascending by position. The view and the presenter each get the category resource
 * delegate from Gin: the view uses it for saving order, and the presenter's loader uses it for
 * fetching pages.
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
import ru.elrinex.middleware.adm.client.application.ui.grid.vod.VodContentCategoryGrid;
import ru.elrinex.middleware.adm.client.application.widget.editor.vod.vod_content_category.VodContentCategoryEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.vod.VodContentCategoryProperties;
import ru.elrinex.middleware.api.admin.resource.vod.VodContentCategoryResource;
import ru.elrinex.middleware.model.vod.VodContentCategory;

/**
 * Grid of VoD content categories.
 */
public class VodContentCategoryGridPresenter
        extends AbstractGridPresenter<VodContentCategory, Integer, VodContentCategoryResource, VodContentCategoryEditorPresenter> {

    /**
     * The rows are ordered by drag and drop; their new positions are saved together.
     */
    static class View extends AbstractGridView<VodContentCategory, Integer, VodContentCategoryGrid> {
        /**
         * Kept on the view because the base view, not the presenter, calls saveOrderedList.
         */
        private final ResourceDelegate<VodContentCategoryResource> resourceDelegate;

        @Inject
        public View(VodContentCategoryGrid grid, VodContentCategoryProperties properties, ResourceDelegate<VodContentCategoryResource> resourceDelegate) {
            // The position value provider from VodContentCategoryProperties is handed to the base
            // view together with the grid.
            super(grid, properties.position());
            this.resourceDelegate = resourceDelegate;
            setDefaultOrderEnabled(true);
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        protected void saveOrderedList(AsyncCallback callback, List<VodContentCategory> entityList) {
            // The whole list is sent in one request, in the order given, and the server's reply
            // goes to the raw callback from the base view. The raw type is why unchecked warnings
            // are suppressed.
            resourceDelegate.withCallback(callback).saveOrderedList(entityList);
        }
    }

    @Inject
    public VodContentCategoryGridPresenter(EventBus eventBus, View view,
            ResourceDelegate<VodContentCategoryResource> resourceDelegate,
            VodContentCategoryProperties properties) {
        super(eventBus, view, VodContentCategory.class, resourceDelegate, properties);
    }

    /**
     * The rows come in the order of their positions.
     */
    @Override
    protected RestPagingLoader<VodContentCategory, Integer, VodContentCategoryResource> createRestPagingLoader() {
        LoadConfig loadConfig = new LoadConfigBean();
        // One ascending sort entry on the position path, wrapped in an ArrayList so the list can
        // be changed later. For example, categories stored at positions 2, 3, 1 are requested as
        // 1, 2, 3. The cast assumes propertyAccess holds the VodContentCategoryProperties passed
        // to the constructor.
        loadConfig.setSortInfo(new ArrayList<SortInfo>(Collections.singletonList(
                new SortInfoBean(((VodContentCategoryProperties) propertyAccess).position().getPath(), SortDir.ASC))));
        // RestProxy fetches pages through the injected delegate, starting from this config.
        return new RestPagingLoader<>(new RestProxy<>(resourceDelegate), loadConfig);
    }
}
