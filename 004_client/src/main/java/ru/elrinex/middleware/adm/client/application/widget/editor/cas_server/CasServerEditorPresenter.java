/*
 * Gives CAS servers an editor presenter by handing the view, the REST delegate for
 * CasServerResource and the server properties to the shared editor presenter, which does all the
 * loading and saving.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.cas_server;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.CasServerProperties;
import ru.elrinex.middleware.api.admin.resource.CasServerResource;
import ru.elrinex.middleware.model.CasServer;

/**
 * Editor presenter for CAS servers, working through CasServerResource.
 */
public class CasServerEditorPresenter extends AbstractEditorPresenter<CasServer, Integer, CasServerResource> {

    @Inject
    public CasServerEditorPresenter(EventBus eventBus, CasServerEditorView view,
            ResourceDelegate<CasServerResource> delegate, CasServerProperties properties) {
        // The entity class is passed along with the view and the delegate for the base presenter
        // to use.
        super(eventBus, view, CasServer.class, delegate, properties);
    }
}
