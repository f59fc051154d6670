/*
 * Shows VOD persons in a grid backed by the person REST resource by typing AbstractGridPresenter
 * for Person. Gin supplies the nested View around PersonGrid, the delegate and PersonProperties,
 * and no base behaviour is changed.
 */
package ru.elrinex.middleware.adm.client.application.widget.grid.vod;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridView;
import ru.elrinex.middleware.adm.client.application.ui.grid.vod.PersonGrid;
import ru.elrinex.middleware.adm.client.application.widget.editor.vod.person.PersonEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.vod.PersonProperties;
import ru.elrinex.middleware.api.admin.resource.vod.PersonResource;
import ru.elrinex.middleware.model.vod.Person;

/**
 * Grid presenter for VOD persons; editing (photo, import by external id) goes through PersonEditorPresenter.
 */
public class PersonGridPresenter
        extends AbstractGridPresenter<Person, Integer, PersonResource, PersonEditorPresenter> {

    /**
     * Only wraps the injected PersonGrid for the base view.
     */
    static class View extends AbstractGridView<Person, Integer, PersonGrid> {
        @Inject
        public View(PersonGrid grid) {
            super(grid);
        }
    }

    @Inject
    public PersonGridPresenter(EventBus eventBus, View view,
            ResourceDelegate<PersonResource> resourceDelegate,
            PersonProperties properties) {
        // Nothing is overridden, so loading uses the base presenter's default loader.
        super(eventBus, view, Person.class, resourceDelegate, properties);
    }
}
