/*
 * Presenter for editing EPG sources. It adds nothing to the generic base presenter and only
 * forwards the injected view, the REST delegate for EpgSourceResource, the property access and
 * EpgSource.class, with Integer ids.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.epg_source;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.EpgSourceProperties;
import ru.elrinex.middleware.api.admin.resource.EpgSourceResource;
import ru.elrinex.middleware.model.EpgSource;

/**
 * Editor presenter for EPG sources. The server starts the import of a new active source when it
 * is saved.
 */
public class EpgSourceEditorPresenter extends AbstractEditorPresenter<EpgSource, Integer, EpgSourceResource> {

    @Inject
    public EpgSourceEditorPresenter(EventBus eventBus, EpgSourceEditorView view,
            ResourceDelegate<EpgSourceResource> delegate, EpgSourceProperties properties) {
        // EpgSource.class supplies the runtime entity class for the erased type parameter.
        super(eventBus, view, EpgSource.class, delegate, properties);
    }
}
