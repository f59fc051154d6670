/*
 * Wires the tariff editor: Guice injects the view, the REST delegate for TarifResource and the
 * grid properties, and the constructor passes them with Tarif.class to AbstractEditorPresenter.
 * This class adds no behaviour.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.tarif;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.TarifProperties;
import ru.elrinex.middleware.api.admin.resource.TarifResource;
import ru.elrinex.middleware.model.Tarif;

/**
 * Editor of one tariff. The view embeds the read-only grid of the channels its tags select.
 */
public class TarifEditorPresenter extends AbstractEditorPresenter<Tarif, Integer, TarifResource> {

    @Inject
    public TarifEditorPresenter(EventBus eventBus, TarifEditorView view,
                                ResourceDelegate<TarifResource> resourceDelegate, TarifProperties properties) {
        // The class literal supplies the entity type lost to erasure.
        super(eventBus, view, Tarif.class, resourceDelegate, properties);
    }
}
