/*
 * Presenter for editing EPG events. Unlike the Integer-keyed editors, its ids are Long. The
 * constructor passes the injected view, the REST delegate for EpgEventResource, the property
 * access and EpgEvent.class unchanged to the generic base presenter.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.epg_event;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.EpgEventProperties;
import ru.elrinex.middleware.api.admin.resource.EpgEventResource;
import ru.elrinex.middleware.model.EpgEvent;

/**
 * Editor presenter for EPG events with Long ids. The server publishes the change of a saved or
 * deleted event, so the devices' EPG follows it.
 */
public class EpgEventEditorPresenter extends AbstractEditorPresenter<EpgEvent, Long, EpgEventResource> {

    @Inject
    public EpgEventEditorPresenter(EventBus eventBus, EpgEventEditorView view,
            ResourceDelegate<EpgEventResource> delegate, EpgEventProperties properties) {
        super(eventBus, view, EpgEvent.class, delegate, properties);
    }
}
