/*
 * Gives CAS configs an editor presenter by handing the view, the REST delegate for
 * CasConfigResource and the config properties to the shared editor presenter, which does all the
 * loading and saving.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.cas_config;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.CasConfigProperties;
import ru.elrinex.middleware.api.admin.resource.CasConfigResource;
import ru.elrinex.middleware.model.CasConfig;

/**
 * Editor presenter for CAS configs, working through CasConfigResource.
 */
public class CasConfigEditorPresenter extends AbstractEditorPresenter<CasConfig, Integer, CasConfigResource> {

    @Inject
    public CasConfigEditorPresenter(EventBus eventBus, CasConfigEditorView view,
            ResourceDelegate<CasConfigResource> delegate, CasConfigProperties properties) {
        // The entity class is passed along with the view and the delegate for the base presenter
        // to use.
        super(eventBus, view, CasConfig.class, delegate, properties);
    }
}
