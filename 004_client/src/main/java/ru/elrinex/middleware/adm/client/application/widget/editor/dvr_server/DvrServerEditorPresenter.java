/*
 * Wires the DVR server editor to the generic base presenter. The injected view, the REST delegate
 * for DvrServerResource and the property access are forwarded with the DvrServer base-class
 * literal, so Flussonic and other server subclasses go through this one presenter.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.dvr_server;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.DvrServerProperties;
import ru.elrinex.middleware.api.admin.resource.DvrServerResource;
import ru.elrinex.middleware.model.dvrserver.DvrServer;

/**
 * Editor presenter for DVR servers with Integer ids, working through DvrServerResource.
 */
public class DvrServerEditorPresenter extends AbstractEditorPresenter<DvrServer, Integer, DvrServerResource> {

    @Inject
    public DvrServerEditorPresenter(EventBus eventBus, DvrServerEditorView view,
            ResourceDelegate<DvrServerResource> delegate, DvrServerProperties properties) {
        // The base class literal is passed even when the edited server is a subclass.
        super(eventBus, view, DvrServer.class, delegate, properties);
    }
}
