/*
 * Connects the person role editor view to PersonRoleResource. Guice injects the view, REST
 * delegate and grid properties, and the constructor forwards them with PersonRole.class to
 * AbstractEditorPresenter, which holds all the behaviour.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.vod.person_role;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.vod.PersonRoleProperties;
import ru.elrinex.middleware.api.admin.resource.vod.PersonRoleResource;
import ru.elrinex.middleware.model.vod.PersonRole;

/**
 * Editor presenter for PersonRole entities with Integer ids, working through PersonRoleResource.
 */
public class PersonRoleEditorPresenter extends AbstractEditorPresenter<PersonRole, Integer, PersonRoleResource> {

    @Inject
    public PersonRoleEditorPresenter(EventBus eventBus, PersonRoleEditorView view,
            ResourceDelegate<PersonRoleResource> delegate, PersonRoleProperties properties) {
        // The entity type is handed over as a class literal because generic arguments are erased
        // at run time.
        super(eventBus, view, PersonRole.class, delegate, properties);
    }
}
