/*
 * Form for a channel within an EPG source. The injected source combo box is handed to UiBinder as
 * a provided field and made required, and the offset spinner accepts negative minutes. The editor
 * driver then binds source, sourceChannelId, sourceChannelName and offsetMins to the properties of
 * the same name. A saved channel's heading shows its name in the source.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.epg_source_channel;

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
import ru.elrinex.middleware.adm.client.application.ui.form.EpgSourceComboBox;
import ru.elrinex.middleware.model.EpgSourceChannel;

/**
 * Editor form of a channel of an EPG source: its source, its id and name there and its own time
 * offset (empty: the source's offset applies).
 */
public class EpgSourceChannelEditorView extends AbstractEditorView<EpgSourceChannel, Integer> {

    interface Driver extends SimpleBeanEditorDriver<EpgSourceChannel, EpgSourceChannelEditorView> {
    }

    interface Binder extends UiBinder<Widget, EpgSourceChannelEditorView> {
    }

    @UiField(provided = true)
    EpgSourceComboBox source;
    @UiField
    TextField sourceChannelId;
    @UiField
    TextField sourceChannelName;
    @UiField
    IntegerSpinnerField offsetMins;

    protected AdmMessages messages;

    @Inject
    EpgSourceChannelEditorView(Binder binder, EventBus eventBus, Driver driver, AdmMessages messages,
                               EpgSourceComboBox epgSourceComboBox) {
        super(eventBus, driver);
        this.messages = messages;
        // Assigned before createAndBindUi, which uses this instance instead of creating its own.
        this.source = epgSourceComboBox;
        initWidget(binder.createAndBindUi(this));

        source.setAllowBlank(false);
        // Negative minutes are accepted here, as for the source's own offset in its editor.
        offsetMins.setAllowNegative(true);

        // Initialized last, so the driver binds the already configured widgets.
        driver.initialize(this);
    }

    @Override
    public String getWindowHeading(EpgSourceChannel entity) {
        if (entity.getId() == null) {
            return messages.newEpgSourceChannel();
        } else {
            return messages.epgSourceChannel() + ": " + entity.getSourceChannelName();
        }
    }
}
