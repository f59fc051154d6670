/*
 * Builds the form for a PersonRole, which has only a name field. Guice injects the binder, driver
 * and messages. The constructor builds the widgets from the template and then initializes the
 * driver, so the name field is bound to the role's name property. getWindowHeading chooses the
 * window title by whether the role has an id.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.vod.person_role;

import com.google.gwt.editor.client.SimpleBeanEditorDriver;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Widget;
import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.sencha.gxt.widget.core.client.form.TextField;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorView;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.model.vod.PersonRole;

/**
 * Form for a VOD person role: its name.
 */
public class PersonRoleEditorView extends AbstractEditorView<PersonRole, Integer> {

    interface Binder extends UiBinder<Widget, PersonRoleEditorView> {
    }

    /**
     * Generated driver; the field name must match the PersonRole property it edits.
     */
    interface Driver extends SimpleBeanEditorDriver<PersonRole, PersonRoleEditorView> {
    }

    @UiField
    TextField name;

    protected AdmMessages messages;

    /**
     * Package-private; Guice builds it.
     */
    @Inject
    PersonRoleEditorView(Binder binder, EventBus eventBus, Driver driver, AdmMessages messages) {
        super(eventBus, driver);
        this.messages = messages;
        initWidget(binder.createAndBindUi(this));
        // Must follow createAndBindUi, as the driver reads the bound name field.
        driver.initialize(this);
    }

    @Override
    public String getWindowHeading(PersonRole entity) {
        // A null id means the entity has not been saved yet.
        if (entity.getId() == null) {
            return messages.newEntity();
        }
        // For a saved role named Actor the title is the edit text followed by ": Actor".
        return messages.edit() + ": " + entity.getName();
    }
}
