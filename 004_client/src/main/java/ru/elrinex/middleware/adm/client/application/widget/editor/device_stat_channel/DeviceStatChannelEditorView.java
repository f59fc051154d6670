/*
 * Shows one channel statistics row in a form. The GWT editor driver binds the date and counter
 * fields to the entity's properties, and edit copies the device's unique id and the channel's
 * display name into two unbound text fields by hand. The constructor builds the UiBinder layout,
 * initializes the driver, takes the two save buttons off the inherited window's button bar and
 * gives the five date fields one shared date-time formatter. The window heading joins a localized
 * title with the row id.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.device_stat_channel;

import com.google.gwt.editor.client.Editor;
import com.google.gwt.editor.client.SimpleBeanEditorDriver;
import com.google.gwt.i18n.shared.DateTimeFormat;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Widget;
import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.sencha.gxt.widget.core.client.form.DateField;
import com.sencha.gxt.widget.core.client.form.DateTimePropertyEditor;
import com.sencha.gxt.widget.core.client.form.IntegerField;
import com.sencha.gxt.widget.core.client.form.TextField;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorView;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.model.DeviceStatChannel;

/**
 * Read-only view of one channel statistics row. The statistics come from the devices, so the save
 * buttons are removed.
 */
public class DeviceStatChannelEditorView extends AbstractEditorView<DeviceStatChannel, Integer> {

    /**
     * Generated driver that maps each bound field to the DeviceStatChannel property of the same
     * name.
     */
    interface Driver extends SimpleBeanEditorDriver<DeviceStatChannel, DeviceStatChannelEditorView> {
    }

    interface Binder extends UiBinder<Widget, DeviceStatChannelEditorView> {
    }

    /**
     * Not bound by the driver; edit fills them from the nested device and channel.
     */
    @UiField
    @Editor.Ignore
    TextField deviceUniqueId;
    @UiField
    @Editor.Ignore
    TextField channelName;
    /**
     * The driver matches these fields to entity properties by name, so renaming a field here
     * breaks its binding.
     */
    @UiField
    DateField dateStart;
    @UiField
    DateField dateEnd;
    @UiField
    DateField sessionStart;
    @UiField
    DateField sessionEnd;
    @UiField
    IntegerField videoFrames;
    @UiField
    IntegerField lostVideoFrames;
    @UiField
    IntegerField audioFrames;
    @UiField
    IntegerField lostAudioFrames;
    @UiField
    IntegerField demuxDiscontinuity;
    @UiField
    IntegerField demuxCorrupted;
    @UiField
    IntegerField netsolDrops;
    @UiField
    DateField saveTime;

    protected AdmMessages messages;

    @Inject
    DeviceStatChannelEditorView(Binder binder, EventBus eventBus, Driver driver, AdmMessages messages) {
        super(eventBus, driver);
        this.messages = messages;

        // createAndBindUi fills the @UiField members. It must run before driver.initialize and
        // before any field is touched below.
        initWidget(binder.createAndBindUi(this));
        driver.initialize(this);

        // The window and both buttons are inherited from the base view, and they exist only once
        // the layout is built above.
        window.getButtonBar().remove(saveAndCloseButton);
        window.getButtonBar().remove(saveButton);

        // The dates are shown with the localized date-time pattern.
        DateTimePropertyEditor propertyEditor =
                new DateTimePropertyEditor(DateTimeFormat.getFormat(messages.dateTime_dateTimeFormat()));
        // One property editor serves all five fields. A date field that is added to the form but
        // left out of this array keeps its default format.
        for (DateField field : new DateField[]{dateStart, dateEnd, sessionStart, sessionEnd, saveTime}) {
            field.setPropertyEditor(propertyEditor);
        }
    }

    @Override
    public void edit(DeviceStatChannel entity) {
        // super.edit runs first so the driver fills the bound fields; the two ignored fields are
        // set after it.
        super.edit(entity);
        // When the nested device or channel is null, the field is set to null and does not keep a
        // value from an earlier edit.
        deviceUniqueId.setValue(entity.getDevice() == null ? null : entity.getDevice().getUniqueId());
        channelName.setValue(entity.getChannel() == null ? null : entity.getChannel().getDisplayName());
    }

    @Override
    public String getWindowHeading(DeviceStatChannel entity) {
        // There is no branch for a null id here. The heading is always the statistics menu title,
        // a colon and the id.
        return messages.mainMenu_channelStatistics() + ": " + entity.getId();
    }
}
