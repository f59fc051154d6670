/*
 * Shows provisioning schemes in a grid served by their REST resource, plugging the
 * ProvisioningScheme types into AbstractGridPresenter without overriding anything. Gin builds the
 * nested View around ProvisioningSchemeGrid and passes it, the delegate and
 * ProvisioningSchemeProperties to the constructor, which forwards them with the entity class.
 */
package ru.elrinex.middleware.adm.client.application.widget.grid.provisioning;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridView;
import ru.elrinex.middleware.adm.client.application.ui.grid.provisioning.ProvisioningSchemeGrid;
import ru.elrinex.middleware.adm.client.application.widget.editor.provisioning.provisoning_scheme.ProvisioningSchemeEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.provisioning.ProvisioningSchemeProperties;
import ru.elrinex.middleware.api.admin.resource.provisioning.ProvisioningSchemeResource;
import ru.elrinex.middleware.model.provisioning.ProvisioningScheme;

/**
 * Grid presenter for provisioning schemes; editing (with logo uploads) goes through ProvisioningSchemeEditorPresenter.
 */
public class ProvisioningSchemeGridPresenter
        extends AbstractGridPresenter<ProvisioningScheme, Integer, ProvisioningSchemeResource, ProvisioningSchemeEditorPresenter> {

    /**
     * A thin view that lets Gin inject ProvisioningSchemeGrid into the base view.
     */
    static class View extends AbstractGridView<ProvisioningScheme, Integer, ProvisioningSchemeGrid> {
        @Inject
        public View(ProvisioningSchemeGrid grid) {
            super(grid);
        }
    }

    @Inject
    public ProvisioningSchemeGridPresenter(EventBus eventBus, View view,
            ResourceDelegate<ProvisioningSchemeResource> resourceDelegate,
            ProvisioningSchemeProperties properties) {
        // Rows load in whatever order the base presenter's default loader asks for.
        super(eventBus, view, ProvisioningScheme.class, resourceDelegate, properties);
    }
}
