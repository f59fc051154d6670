/*
 * Shows favorite groups in a grid through AbstractGridPresenter and changes only how the paging
 * loader is built. The override gives the loader a starting configuration sorted by position, so
 * the rows arrive in that order from the first request.
 */
package ru.elrinex.middleware.adm.client.application.widget.grid;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;
import com.sencha.gxt.data.shared.SortDir;
import com.sencha.gxt.data.shared.SortInfoBean;

import java.util.Collections;

import ru.elrinex.gxt.client.data.loader.LoadConfig;
import ru.elrinex.gxt.client.data.loader.LoadConfigBean;
import ru.elrinex.gxt.client.data.loader.RestPagingLoader;
import ru.elrinex.gxt.client.dispatch.rest.RestProxy;
import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridView;
import ru.elrinex.middleware.adm.client.application.ui.grid.FavoriteGroupGrid;
import ru.elrinex.middleware.adm.client.application.widget.editor.favorite_group.FavoriteGroupEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.FavoriteGroupProperties;
import ru.elrinex.middleware.api.admin.resource.FavoriteGroupResource;
import ru.elrinex.middleware.model.FavoriteGroup;

/**
 * Grid of favorite groups with the base grid behaviour; editing goes through FavoriteGroupEditorPresenter.
 */
public class FavoriteGroupGridPresenter
        extends AbstractGridPresenter<FavoriteGroup, Integer, FavoriteGroupResource, FavoriteGroupEditorPresenter> {

    /**
     * Unchanged base grid view around the injected FavoriteGroupGrid.
     */
    static class View extends AbstractGridView<FavoriteGroup, Integer, FavoriteGroupGrid> {
        @Inject
        public View(FavoriteGroupGrid grid) {
            super(grid);
        }
    }

    @Inject
    public FavoriteGroupGridPresenter(EventBus eventBus, View view,
            ResourceDelegate<FavoriteGroupResource> resourceDelegate,
            FavoriteGroupProperties properties) {
        // The FavoriteGroupProperties passed here becomes the base's propertyAccess, which
        // createRestPagingLoader later casts back.
        super(eventBus, view, FavoriteGroup.class, resourceDelegate, properties);
    }

    /**
     * Replaces the base loader so its initial LoadConfig carries a sort; requests still go through
     * the same resourceDelegate.
     */
    @Override
    protected RestPagingLoader<FavoriteGroup, Integer, FavoriteGroupResource> createRestPagingLoader() {
        // The first load asks the server for the rows in their position order.
        LoadConfig loadConfig = new LoadConfigBean();
        // The cast holds because the constructor always passes a FavoriteGroupProperties; getPath
        // gives the position property's path as the single sort key, ascending, so the lowest
        // position comes first.
        loadConfig.setSortInfo(Collections.singletonList(
                new SortInfoBean(((FavoriteGroupProperties) propertyAccess).position().getPath(), SortDir.ASC)));
        // A RestProxy over resourceDelegate fetches the pages, and the loader starts from
        // loadConfig, so the sort applies from the first load.
        return new RestPagingLoader<>(new RestProxy<>(resourceDelegate), loadConfig);
    }
}
