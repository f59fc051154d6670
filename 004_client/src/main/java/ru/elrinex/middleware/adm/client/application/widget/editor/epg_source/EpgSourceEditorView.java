/*
 * Form for an EPG source. The type and merge-depth combo boxes are injected and handed to UiBinder
 * as provided fields; the other widgets come from the template. After layout the type is made
 * required and the minute offset accepts negative values. Only then is the editor driver
 * initialized to bind each field to the EpgSource property of the same name. The heading names the
 * source once it has an id.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.epg_source;

import com.google.gwt.editor.client.SimpleBeanEditorDriver;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Widget;
import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.sencha.gxt.widget.core.client.form.CheckBox;
import com.sencha.gxt.widget.core.client.form.IntegerSpinnerField;
import com.sencha.gxt.widget.core.client.form.TextField;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorView;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.application.ui.form.EpgMergeDepthModeComboBox;
import ru.elrinex.middleware.adm.client.application.ui.form.EpgSourceTypeComboBox;
import ru.elrinex.middleware.model.EpgSource;

/**
 * Editor form of an EPG source: name, URL, protocol type, time offset, merge depth and whether
 * it is imported.
 */
public class EpgSourceEditorView extends AbstractEditorView<EpgSource, Integer> {

    /**
     * Field names such as epgSourceName and offsetMins must match EpgSource property names for the
     * driver to bind them.
     */
    interface Driver extends SimpleBeanEditorDriver<EpgSource, EpgSourceEditorView> {
    }

    interface Binder extends UiBinder<Widget, EpgSourceEditorView> {
    }

    @UiField
    TextField epgSourceName;
    @UiField
    TextField epgSourceUrl;
    @UiField(provided = true)
    EpgSourceTypeComboBox epgSourceType;
    @UiField
    IntegerSpinnerField offsetMins;
    @UiField(provided = true)
    EpgMergeDepthModeComboBox epgMergeDepthMode;
    @UiField
    CheckBox active;

    protected AdmMessages messages;

    @Inject
    EpgSourceEditorView(Binder binder, EventBus eventBus, Driver driver, AdmMessages messages,
                        EpgSourceTypeComboBox epgSourceTypeComboBox,
                        EpgMergeDepthModeComboBox epgMergeDepthModeComboBox) {
        super(eventBus, driver);
        this.messages = messages;
        // Provided fields are assigned before createAndBindUi, which uses these instances.
        this.epgSourceType = epgSourceTypeComboBox;
        this.epgMergeDepthMode = epgMergeDepthModeComboBox;
        initWidget(binder.createAndBindUi(this));

        // Only the type is marked required in this constructor.
        epgSourceType.setAllowBlank(false);
        // The offset moves the source's times either way.
        offsetMins.setAllowNegative(true);

        // Initialized after the field setup, so the driver works with the configured widgets.
        driver.initialize(this);
    }

    @Override
    public String getWindowHeading(EpgSource entity) {
        if (entity.getId() == null) {
            return messages.newEpgSource();
        } else {
            return messages.epgSource() + ": " + entity.getEpgSourceName();
        }
    }
}
