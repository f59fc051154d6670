/*
 * Shows colour schemes in a grid backed by the colour scheme REST resource by typing
 * AbstractGridPresenter for ColorScheme; no behaviour is added. The nested View wraps the injected
 * ColorSchemeGrid, and the constructor forwards it with the delegate and ColorSchemeProperties.
 */
package ru.elrinex.middleware.adm.client.application.widget.grid.provisioning;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridView;
import ru.elrinex.middleware.adm.client.application.ui.grid.provisioning.ColorSchemeGrid;
import ru.elrinex.middleware.adm.client.application.widget.editor.provisioning.color_scheme.ColorSchemeEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.provisioning.ColorSchemeProperties;
import ru.elrinex.middleware.api.admin.resource.provisioning.ColorSchemeResource;
import ru.elrinex.middleware.model.provisioning.ColorScheme;

/**
 * Grid presenter for set-top-box colour schemes; editing goes through ColorSchemeEditorPresenter.
 */
public class ColorSchemeGridPresenter
        extends AbstractGridPresenter<ColorScheme, Integer, ColorSchemeResource, ColorSchemeEditorPresenter> {

    /**
     * Exists only to give Gin a concrete view type around ColorSchemeGrid.
     */
    static class View extends AbstractGridView<ColorScheme, Integer, ColorSchemeGrid> {
        @Inject
        public View(ColorSchemeGrid grid) {
            super(grid);
        }
    }

    @Inject
    public ColorSchemeGridPresenter(EventBus eventBus, View view,
            ResourceDelegate<ColorSchemeResource> resourceDelegate,
            ColorSchemeProperties properties) {
        // All loading and editing comes from the base presenter, since nothing here is overridden.
        super(eventBus, view, ColorScheme.class, resourceDelegate, properties);
    }
}
