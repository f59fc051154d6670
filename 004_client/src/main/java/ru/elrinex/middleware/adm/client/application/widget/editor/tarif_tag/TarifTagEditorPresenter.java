/*
 * Connects the tariff tag editor view to TarifTagResource. Guice supplies the view, REST delegate
 * and grid properties, and the constructor passes them, with TarifTag.class, to
 * AbstractEditorPresenter.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.tarif_tag;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.TarifTagProperties;
import ru.elrinex.middleware.api.admin.resource.TarifTagResource;
import ru.elrinex.middleware.model.TarifTag;

/**
 * Editor presenter for tariff tags, working through TarifTagResource.
 */
public class TarifTagEditorPresenter extends AbstractEditorPresenter<TarifTag, Integer, TarifTagResource> {

    @Inject
    public TarifTagEditorPresenter(EventBus eventBus, TarifTagEditorView view,
            ResourceDelegate<TarifTagResource> delegate, TarifTagProperties properties) {
        // Erasure removes generic arguments at run time, so the entity class is passed as a value.
        super(eventBus, view, TarifTag.class, delegate, properties);
    }
}
