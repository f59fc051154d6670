/*
 * Presenter for editing favorite groups. Its constructor passes the injected view, the REST
 * delegate for FavoriteGroupResource, the property access and FavoriteGroup.class to the generic
 * base presenter, keyed by Integer ids, and adds no behavior.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.favorite_group;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.FavoriteGroupProperties;
import ru.elrinex.middleware.api.admin.resource.FavoriteGroupResource;
import ru.elrinex.middleware.model.FavoriteGroup;

/**
 * Editor presenter for favorite groups, working through FavoriteGroupResource.
 */
public class FavoriteGroupEditorPresenter extends AbstractEditorPresenter<FavoriteGroup, Integer, FavoriteGroupResource> {

    @Inject
    public FavoriteGroupEditorPresenter(EventBus eventBus, FavoriteGroupEditorView view,
            ResourceDelegate<FavoriteGroupResource> delegate, FavoriteGroupProperties properties) {
        // The class literal supplies the runtime entity class that the erased generic parameter
        // lacks.
        super(eventBus, view, FavoriteGroup.class, delegate, properties);
    }
}
