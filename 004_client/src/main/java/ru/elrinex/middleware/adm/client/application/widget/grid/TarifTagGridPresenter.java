/*
 * Shows tariff tags in a grid backed by the tag REST resource, on top of AbstractGridPresenter.
 * The one change to the base is the loader. createRestPagingLoader builds a paging loader whose
 * config sorts by the position property, using the property access handed to the constructor.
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
import ru.elrinex.middleware.adm.client.application.ui.grid.TarifTagGrid;
import ru.elrinex.middleware.adm.client.application.widget.editor.tarif_tag.TarifTagEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.TarifTagProperties;
import ru.elrinex.middleware.api.admin.resource.TarifTagResource;
import ru.elrinex.middleware.model.TarifTag;

/**
 * Grid of tariff tags with the base grid behaviour; editing goes through TarifTagEditorPresenter.
 */
public class TarifTagGridPresenter
        extends AbstractGridPresenter<TarifTag, Integer, TarifTagResource, TarifTagEditorPresenter> {

    /**
     * Only wraps the injected TarifTagGrid; unlike the reorderable grids, it gives the base view
     * no position provider.
     */
    static class View extends AbstractGridView<TarifTag, Integer, TarifTagGrid> {
        @Inject
        public View(TarifTagGrid grid) {
            super(grid);
        }
    }

    @Inject
    public TarifTagGridPresenter(EventBus eventBus, View view,
            ResourceDelegate<TarifTagResource> resourceDelegate,
            TarifTagProperties properties) {
        super(eventBus, view, TarifTag.class, resourceDelegate, properties);
    }

    @Override
    protected RestPagingLoader<TarifTag, Integer, TarifTagResource> createRestPagingLoader() {
        // The first load asks the server for the rows in their position order.
        LoadConfig loadConfig = new LoadConfigBean();
        // The sort list holds one ascending entry on the path of the position value provider, so
        // rows stored at positions 3, 1, 2 come back as 1, 2, 3. The cast assumes propertyAccess
        // is the TarifTagProperties given to the constructor. Collections.singletonList makes the
        // list fixed in size.
        loadConfig.setSortInfo(Collections.singletonList(
                new SortInfoBean(((TarifTagProperties) propertyAccess).position().getPath(), SortDir.ASC)));
        // RestProxy calls the tag resource through the injected delegate, and the loader is built
        // with this loadConfig.
        return new RestPagingLoader<>(new RestProxy<>(resourceDelegate), loadConfig);
    }
}
