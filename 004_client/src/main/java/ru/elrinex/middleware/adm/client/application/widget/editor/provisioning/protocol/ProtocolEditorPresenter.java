/*
 * Editor presenter for a single Protocol keyed by Integer, with all behaviour inherited from the
 * base presenter. It joins the injected view, the REST delegate for ProtocolResource and the
 * Protocol properties.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.provisioning.protocol;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.provisioning.ProtocolProperties;
import ru.elrinex.middleware.api.admin.resource.provisioning.ProtocolResource;
import ru.elrinex.middleware.model.provisioning.Protocol;

public class ProtocolEditorPresenter extends
        AbstractEditorPresenter<Protocol, Integer, ProtocolResource> {

    @Inject
    public ProtocolEditorPresenter(EventBus eventBus, ProtocolEditorView view,
            ResourceDelegate<ProtocolResource> delegate, ProtocolProperties properties) {
        // Protocol.class and the properties tell the base class the entity type and how to reach
        // its key and values.
        super(eventBus, view, Protocol.class, delegate, properties);
    }
}
