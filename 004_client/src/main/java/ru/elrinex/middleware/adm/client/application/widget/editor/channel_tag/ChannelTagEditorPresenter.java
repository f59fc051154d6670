/*
 * Gives channel tags an editor presenter by handing the view, the REST delegate for
 * ChannelTagResource and the tag properties to the shared editor presenter, which does all the
 * loading and saving.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.channel_tag;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.ChannelTagProperties;
import ru.elrinex.middleware.api.admin.resource.ChannelTagResource;
import ru.elrinex.middleware.model.ChannelTag;

/**
 * Editor presenter for channel tags, working through ChannelTagResource.
 */
public class ChannelTagEditorPresenter extends AbstractEditorPresenter<ChannelTag, Integer, ChannelTagResource> {

    @Inject
    public ChannelTagEditorPresenter(EventBus eventBus, ChannelTagEditorView view,
            ResourceDelegate<ChannelTagResource> delegate, ChannelTagProperties properties) {
        // The entity class is passed along with the view and the delegate for the base presenter
        // to use.
        super(eventBus, view, ChannelTag.class, delegate, properties);
    }
}
