/*
 * Connects the colour scheme editor view to ColorSchemeResource. Guice injects the view, REST
 * delegate and grid properties, and the constructor passes them, with ColorScheme.class, to
 * AbstractEditorPresenter, which holds all the behaviour.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.provisioning.color_scheme;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.provisioning.ColorSchemeProperties;
import ru.elrinex.middleware.api.admin.resource.provisioning.ColorSchemeResource;
import ru.elrinex.middleware.model.provisioning.ColorScheme;

/**
 * Editor presenter for ColorScheme entities with Integer ids, working through ColorSchemeResource.
 */
public class ColorSchemeEditorPresenter extends AbstractEditorPresenter<ColorScheme, Integer, ColorSchemeResource> {

    @Inject
    public ColorSchemeEditorPresenter(EventBus eventBus, ColorSchemeEditorView view,
            ResourceDelegate<ColorSchemeResource> delegate, ColorSchemeProperties properties) {
        // The class literal replaces the entity type that erasure strips from the generic
        // arguments.
        super(eventBus, view, ColorScheme.class, delegate, properties);
    }
}
