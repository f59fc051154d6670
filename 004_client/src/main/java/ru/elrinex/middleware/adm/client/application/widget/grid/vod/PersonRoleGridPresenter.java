/*
 * Shows VOD person roles in a grid fed by the person role REST resource, filling in the types of
 * AbstractGridPresenter and adding no behaviour. The nested View wraps the injected
 * PersonRoleGrid, and the constructor forwards it with the delegate and PersonRoleProperties.
 */
package ru.elrinex.middleware.adm.client.application.widget.grid.vod;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridView;
import ru.elrinex.middleware.adm.client.application.ui.grid.vod.PersonRoleGrid;
import ru.elrinex.middleware.adm.client.application.widget.editor.vod.person_role.PersonRoleEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.vod.PersonRoleProperties;
import ru.elrinex.middleware.api.admin.resource.vod.PersonRoleResource;
import ru.elrinex.middleware.model.vod.PersonRole;

/**
 * Grid presenter for VOD person roles; editing goes through PersonRoleEditorPresenter.
 */
public class PersonRoleGridPresenter
        extends AbstractGridPresenter<PersonRole, Integer, PersonRoleResource, PersonRoleEditorPresenter> {

    /**
     * Exists only so Gin can inject PersonRoleGrid into the base view.
     */
    static class View extends AbstractGridView<PersonRole, Integer, PersonRoleGrid> {
        @Inject
        public View(PersonRoleGrid grid) {
            super(grid);
        }
    }

    @Inject
    public PersonRoleGridPresenter(EventBus eventBus, View view,
            ResourceDelegate<PersonRoleResource> resourceDelegate,
            PersonRoleProperties properties) {
        // Loading and editing are the base presenter's, since no method is overridden here.
        super(eventBus, view, PersonRole.class, resourceDelegate, properties);
    }
}
