/*
 * Edits any DVR server class in one form. The editor driver binds name and default time-shift
 * depth. edit enables the URL field only when the entity is a DvrServerFlussonic, and
 * driverFlushEntity writes the field back after the driver has flushed the common fields. The
 * heading tells unsaved servers apart by a null id.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.dvr_server;

import com.google.gwt.editor.client.Editor;
import com.google.gwt.editor.client.SimpleBeanEditorDriver;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Widget;
import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.sencha.gxt.widget.core.client.form.IntegerSpinnerField;
import com.sencha.gxt.widget.core.client.form.TextField;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorView;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.model.dvrserver.DvrServer;
import ru.elrinex.middleware.model.dvrserver.DvrServerFlussonic;

/**
 * Editor form of a DVR server: name, default time-shift depth and, for a Flussonic server, its
 * base URL. The base URL belongs to the subclass, so the driver does not bind it; edit and
 * driverFlushEntity copy it by hand.
 */
public class DvrServerEditorView extends AbstractEditorView<DvrServer, Integer> {

    interface Driver extends SimpleBeanEditorDriver<DvrServer, DvrServerEditorView> {
    }

    interface Binder extends UiBinder<Widget, DvrServerEditorView> {
    }

    @UiField
    TextField name;

    /**
     * Bound by the driver to the property of the same name; its lower limit is set in the
     * constructor.
     */
    @UiField
    IntegerSpinnerField defaultTimeShiftDepthSeconds;

    @UiField
    @Editor.Ignore
    TextField baseUrl;

    protected AdmMessages messages;

    @Inject
    DvrServerEditorView(Binder binder, EventBus eventBus, Driver driver, AdmMessages messages) {
        super(eventBus, driver);
        this.messages = messages;
        initWidget(binder.createAndBindUi(this));

        // Together with the next line, the spinner cannot go below zero, neither by stepping nor
        // by typing a minus sign.
        defaultTimeShiftDepthSeconds.setMinValue(0);
        defaultTimeShiftDepthSeconds.setAllowNegative(false);

        // Runs after createAndBindUi and the spinner setup, so the driver binds the created,
        // configured widgets.
        driver.initialize(this);
    }

    @Override
    public void edit(DvrServer entity) {
        super.edit(entity);
        // For any other server class the field is cleared and disabled, so a URL from an earlier
        // Flussonic server does not stay visible.
        boolean flussonic = entity instanceof DvrServerFlussonic;
        baseUrl.setValue(flussonic ? ((DvrServerFlussonic) entity).getBaseUrl() : null);
        baseUrl.setEnabled(flussonic);
    }

    @Override
    public DvrServer driverFlushEntity() {
        // The base flush copies the bound fields first. The URL is then set only on a Flussonic
        // entity; for other classes the field's value is written nowhere.
        DvrServer entity = super.driverFlushEntity();
        if (entity instanceof DvrServerFlussonic) {
            ((DvrServerFlussonic) entity).setBaseUrl(baseUrl.getValue());
        }
        return entity;
    }

    @Override
    public String getWindowHeading(DvrServer entity) {
        // A null id marks an unsaved server, so the heading shows no name.
        if (entity.getId() == null) {
            return messages.newDvrServer();
        } else {
            return messages.dvrServer() + ": " + entity.getName();
        }
    }
}
