/*
 * Form for an EPG event. The channel and age-group combo boxes and the two date-time fields come
 * from Guice rather than from the UiBinder template, so they carry their own injected setup. The
 * constructor stores those widgets, builds the layout, marks channel, start and stop as required,
 * and then initializes the driver, which binds every field to the EpgEvent property of the same
 * name. The heading uses the title for a saved event and a new-event label otherwise.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.epg_event;

import com.google.gwt.editor.client.SimpleBeanEditorDriver;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Widget;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.web.bindery.event.shared.EventBus;
import com.sencha.gxt.widget.core.client.form.TextArea;
import com.sencha.gxt.widget.core.client.form.TextField;

import ru.elrinex.gxt.client.ui.field.DateTimeField;
import ru.elrinex.gxt.client.widget.editor.AbstractEditorView;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.application.ui.form.AgeGroupComboBox;
import ru.elrinex.middleware.adm.client.application.ui.form.ChannelComboBox;
import ru.elrinex.middleware.model.EpgEvent;

/**
 * Editor form of an EPG event: channel, start and stop, title, description and age group.
 */
public class EpgEventEditorView extends AbstractEditorView<EpgEvent, Long> {

    /**
     * Binds channel, start, stop, title, description and ageGroup to EpgEvent properties by name.
     */
    interface Driver extends SimpleBeanEditorDriver<EpgEvent, EpgEventEditorView> {
    }

    interface Binder extends UiBinder<Widget, EpgEventEditorView> {
    }

    @UiField(provided = true)
    ChannelComboBox channel;
    @UiField(provided = true)
    DateTimeField start;
    @UiField(provided = true)
    DateTimeField stop;
    @UiField
    TextField title;
    @UiField
    TextArea description;
    @UiField(provided = true)
    AgeGroupComboBox ageGroup;

    protected AdmMessages messages;

    @Inject
    EpgEventEditorView(Binder binder, EventBus eventBus, Driver driver, AdmMessages messages,
                       ChannelComboBox channelComboBox, Provider<DateTimeField> dateTimeFieldProvider,
                       AgeGroupComboBox ageGroupComboBox) {
        super(eventBus, driver);
        this.messages = messages;
        // Provided fields are assigned before createAndBindUi, which uses these instances; each
        // date needs its own widget.
        this.channel = channelComboBox;
        this.start = dateTimeFieldProvider.get();
        this.stop = dateTimeFieldProvider.get();
        this.ageGroup = ageGroupComboBox;
        initWidget(binder.createAndBindUi(this));

        // These three are marked required here, after createAndBindUi has placed the widgets.
        channel.setAllowBlank(false);
        start.setAllowBlank(false);
        stop.setAllowBlank(false);

        // Runs last so the driver sees both the provided and the template-created widgets with
        // their settings.
        driver.initialize(this);
    }

    @Override
    public String getWindowHeading(EpgEvent entity) {
        if (entity.getId() == null) {
            return messages.newEpgEvent();
        } else {
            // A non-null id is taken as a saved event, and its title is shown.
            return messages.epgEvent() + ": " + entity.getTitle();
        }
    }
}
