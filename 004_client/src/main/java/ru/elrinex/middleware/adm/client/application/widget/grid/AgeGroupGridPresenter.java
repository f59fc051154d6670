/*
 * Shows age groups in a grid through AbstractGridPresenter and changes only how the paging loader
 * is built. The override gives the loader a starting configuration that sorts by age, so the rows
 * come back in that order from the first request.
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
import ru.elrinex.middleware.adm.client.application.ui.grid.AgeGroupGrid;
import ru.elrinex.middleware.adm.client.application.widget.editor.age_group.AgeGroupEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.AgeGroupProperties;
import ru.elrinex.middleware.api.admin.resource.AgeGroupResource;
import ru.elrinex.middleware.model.AgeGroup;

/**
 * Grid of age groups with the base grid behaviour; editing goes through AgeGroupEditorPresenter.
 */
public class AgeGroupGridPresenter
        extends AbstractGridPresenter<AgeGroup, Integer, AgeGroupResource, AgeGroupEditorPresenter> {

    /**
     * Unchanged base grid view around the injected AgeGroupGrid.
     */
    static class View extends AbstractGridView<AgeGroup, Integer, AgeGroupGrid> {
        @Inject
        public View(AgeGroupGrid grid) {
            super(grid);
        }
    }

    @Inject
    public AgeGroupGridPresenter(EventBus eventBus, View view,
            ResourceDelegate<AgeGroupResource> resourceDelegate,
            AgeGroupProperties properties) {
        // The AgeGroupProperties passed here becomes the base's propertyAccess, which
        // createRestPagingLoader later casts back.
        super(eventBus, view, AgeGroup.class, resourceDelegate, properties);
    }

    /**
     * Replaces the base loader so its initial LoadConfig carries a sort; requests still go through
     * the same resourceDelegate.
     */
    @Override
    protected RestPagingLoader<AgeGroup, Integer, AgeGroupResource> createRestPagingLoader() {
        // The first load asks the server for the rows in their age order.
        LoadConfig loadConfig = new LoadConfigBean();
        // The cast holds because the constructor always passes an AgeGroupProperties; getPath
        // gives the age property's path as the single sort key, ascending, so the lowest age comes
        // first.
        loadConfig.setSortInfo(Collections.singletonList(
                new SortInfoBean(((AgeGroupProperties) propertyAccess).age().getPath(), SortDir.ASC)));
        // A RestProxy over resourceDelegate fetches the pages, and the loader starts from
        // loadConfig, so the sort applies from the first load.
        return new RestPagingLoader<>(new RestProxy<>(resourceDelegate), loadConfig);
    }
}
