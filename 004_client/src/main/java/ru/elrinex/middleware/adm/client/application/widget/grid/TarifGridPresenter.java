/*
 * Connects the tariff grid to the tariff REST resource by plugging the Tarif types into
 * AbstractGridPresenter, adding no behaviour of its own. Gin builds the nested View around the
 * injected TarifGrid, then hands that view, the resource delegate and the property access to the
 * presenter.
 */
package ru.elrinex.middleware.adm.client.application.widget.grid;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridView;
import ru.elrinex.middleware.adm.client.application.ui.grid.TarifGrid;
import ru.elrinex.middleware.adm.client.application.widget.editor.tarif.TarifEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.TarifProperties;
import ru.elrinex.middleware.api.admin.resource.TarifResource;
import ru.elrinex.middleware.model.Tarif;

/**
 * Grid of tariffs with only the base grid behaviour.
 */
public class TarifGridPresenter
        extends AbstractGridPresenter<Tarif, Integer, TarifResource, TarifEditorPresenter> {

    /**
     * Exists only so Gin can inject TarifGrid into the base view; it adds no handlers.
     */
    static class View extends AbstractGridView<Tarif, Integer, TarifGrid> {
        @Inject
        public View(TarifGrid grid) {
            super(grid);
        }
    }

    @Inject
    public TarifGridPresenter(EventBus eventBus, View view, ResourceDelegate<TarifResource> resourceDelegate,
                              TarifProperties properties) {
        // Nothing is overridden, so loading and editing come wholly from the base presenter.
        super(eventBus, view, Tarif.class, resourceDelegate, properties);
    }
}
