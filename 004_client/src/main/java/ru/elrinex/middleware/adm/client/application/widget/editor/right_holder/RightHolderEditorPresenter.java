/*
 * Connects the right holder editor view to RightHolderResource. Guice injects the view, REST
 * delegate and grid properties, and the constructor forwards them with RightHolder.class to
 * AbstractEditorPresenter; no other code is added.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.right_holder;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.RightHolderProperties;
import ru.elrinex.middleware.api.admin.resource.RightHolderResource;
import ru.elrinex.middleware.model.RightHolder;

/**
 * Editor presenter for RightHolder entities with Integer ids, working through RightHolderResource.
 */
public class RightHolderEditorPresenter extends AbstractEditorPresenter<RightHolder, Integer, RightHolderResource> {

    @Inject
    public RightHolderEditorPresenter(EventBus eventBus, RightHolderEditorView view,
            ResourceDelegate<RightHolderResource> delegate, RightHolderProperties properties) {
        // The entity class is passed explicitly because generic type arguments are erased at run
        // time.
        super(eventBus, view, RightHolder.class, delegate, properties);
    }
}
