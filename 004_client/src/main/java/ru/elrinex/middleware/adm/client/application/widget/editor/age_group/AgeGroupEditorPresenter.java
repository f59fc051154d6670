/*
 * Gives age groups an editor presenter by handing the view, the REST delegate for AgeGroupResource
 * and the age group properties to the shared editor presenter, which does all the loading and
 * saving.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.age_group;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.AgeGroupProperties;
import ru.elrinex.middleware.api.admin.resource.AgeGroupResource;
import ru.elrinex.middleware.model.AgeGroup;

/**
 * Editor presenter for age groups, working through AgeGroupResource.
 */
public class AgeGroupEditorPresenter extends AbstractEditorPresenter<AgeGroup, Integer, AgeGroupResource> {

    @Inject
    public AgeGroupEditorPresenter(EventBus eventBus, AgeGroupEditorView view,
            ResourceDelegate<AgeGroupResource> delegate, AgeGroupProperties properties) {
        // The entity class is passed along with the view and the delegate for the base presenter
        // to use.
        super(eventBus, view, AgeGroup.class, delegate, properties);
    }
}
