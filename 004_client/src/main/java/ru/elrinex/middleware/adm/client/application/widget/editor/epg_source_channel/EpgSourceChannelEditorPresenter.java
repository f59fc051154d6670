/*
 * Presenter for editing a channel of an EPG source, keyed by Integer ids. The constructor forwards
 * the injected view, the REST delegate for EpgSourceChannelResource, the property access and
 * EpgSourceChannel.class to the generic base presenter.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.epg_source_channel;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.EpgSourceChannelProperties;
import ru.elrinex.middleware.api.admin.resource.EpgSourceChannelResource;
import ru.elrinex.middleware.model.EpgSourceChannel;

public class EpgSourceChannelEditorPresenter
        extends AbstractEditorPresenter<EpgSourceChannel, Integer, EpgSourceChannelResource> {

    @Inject
    public EpgSourceChannelEditorPresenter(EventBus eventBus, EpgSourceChannelEditorView view,
            ResourceDelegate<EpgSourceChannelResource> delegate, EpgSourceChannelProperties properties) {
        // The class literal gives the base presenter the runtime type behind its erased entity
        // parameter.
        super(eventBus, view, EpgSourceChannel.class, delegate, properties);
    }
}
