/*
 * Gives channel types an editor presenter by handing the view, the REST delegate for
 * ChannelTypeResource and the type properties to the shared editor presenter, which does all the
 * loading and saving.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.channel_type;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.ChannelTypeProperties;
import ru.elrinex.middleware.api.admin.resource.ChannelTypeResource;
import ru.elrinex.middleware.model.ChannelType;

/**
 * Editor presenter for channel types, working through ChannelTypeResource.
 */
public class ChannelTypeEditorPresenter extends AbstractEditorPresenter<ChannelType, Integer, ChannelTypeResource> {

    @Inject
    public ChannelTypeEditorPresenter(EventBus eventBus, ChannelTypeEditorView view,
            ResourceDelegate<ChannelTypeResource> delegate, ChannelTypeProperties properties) {
        // The entity class is passed along with the view and the delegate for the base presenter
        // to use.
        super(eventBus, view, ChannelType.class, delegate, properties);
    }
}
