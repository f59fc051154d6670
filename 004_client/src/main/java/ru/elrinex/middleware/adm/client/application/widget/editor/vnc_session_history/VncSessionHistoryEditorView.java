/*
 * Shows a VNC session history record in an editor window, with the save buttons removed and a
 * close-session button added. Device unique id and admin name are kept out of the driver and
 * filled in by hand from nested objects in edit. Start and stop get date-time formatting when the
 * view is attached. The close button shows only while the session is opened, and the presenter
 * handles its clicks through getCloseSession and getVncSessionHistoryId.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.vnc_session_history;

import com.google.gwt.editor.client.Editor;
import com.google.gwt.editor.client.SimpleBeanEditorDriver;
import com.google.gwt.i18n.shared.DateTimeFormat;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Widget;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.web.bindery.event.shared.EventBus;
import com.sencha.gxt.widget.core.client.button.TextButton;
import com.sencha.gxt.widget.core.client.form.CheckBox;
import com.sencha.gxt.widget.core.client.form.DateField;
import com.sencha.gxt.widget.core.client.form.DateTimePropertyEditor;
import com.sencha.gxt.widget.core.client.form.IntegerField;
import com.sencha.gxt.widget.core.client.form.LongField;
import com.sencha.gxt.widget.core.client.form.TextField;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorView;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.model.VncSessionHistory;

public class VncSessionHistoryEditorView extends AbstractEditorView<VncSessionHistory, Integer> {

    /**
     * Editor.Ignore stops the driver from binding this field by its path; edit sets its value from
     * entity.getDevice().
     */
    @UiField
    @Editor.Ignore
    TextField deviceUniqueId;
    @UiField
    @Editor.Ignore
    TextField adminFullname;
    @UiField
    DateField start;
    @UiField
    DateField stop;
    @UiField
    LongField bytesFromDevice;
    @UiField
    LongField bytesToDevice;
    @UiField
    IntegerField port;
    @UiField
    CheckBox opened;
    /**
     * Not declared in the template; the constructor creates this button and adds it to the window.
     */
    @Editor.Ignore
    protected TextButton closeSession;

    protected AdmMessages messages;

    @Inject
    VncSessionHistoryEditorView(Binder binder,
                                EventBus eventBus,
                                Driver driver,
                                Provider<TextButton> textButtonProvider,
                                AdmMessages messages) {
        super(eventBus, driver);
        this.messages = messages;

        initWidget(binder.createAndBindUi(this));
        driver.initialize(this);

        // Obtained from an injected provider, then put into the base window's button bar in place
        // of the two save buttons, so the window offers no save action.
        closeSession = textButtonProvider.get();
        window.getButtonBar().remove(saveAndCloseButton);
        window.getButtonBar().remove(saveButton);
        window.addButton(closeSession);
        // Listed among the base class's components to disable during masking, so it follows the
        // same mask state as the other buttons.
        componentsToDisableDuringMask.add(closeSession);

        closeSession.setText(messages.closeSession());
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        // Replaces the property editors on each attach, so both fields show date and time in the
        // format from messages.
        this.start.setPropertyEditor(new DateTimePropertyEditor(DateTimeFormat.getFormat(messages.dateTime_dateTimeFormat())));
        this.stop.setPropertyEditor(new DateTimePropertyEditor(DateTimeFormat.getFormat(messages.dateTime_dateTimeFormat())));
    }

    @Override
    public void edit(VncSessionHistory entity) {
        super.edit(entity);
        // The same view is reused across records, so visibility is set on every edit and never
        // left over from the previous record.
        if (!entity.isOpened()) {
            closeSession.hide();
        } else {
            closeSession.show();
        }
        // Requires getDevice() and getAdmin() to be non-null, because both are dereferenced here.
        deviceUniqueId.setValue(entity.getDevice().getUniqueId());
        adminFullname.setValue(entity.getAdmin().getAdminFullname());
    }

    @Override
    public String getWindowHeading(VncSessionHistory entity) {
        // The heading also dereferences the device, for example the uniqueId message followed by
        // ": " and the device's id.
        return messages.uniqueId() + ": " + entity.getDevice().getUniqueId();
    }

    @Editor.Ignore
    public TextButton getCloseSession() {
        return this.closeSession;
    }

    public Integer getVncSessionHistoryId() {
        // Flushes the form through the base class's driverFlushEntity and reads the id from the
        // entity it returns.
        return this.driverFlushEntity().getId();
    }

    interface Driver extends SimpleBeanEditorDriver<VncSessionHistory, VncSessionHistoryEditorView> {
    }

    interface Binder extends UiBinder<Widget, VncSessionHistoryEditorView> {
    }
}
