/*
 * Builds the form for a ColorScheme: a name field plus one text field per colour. Guice injects
 * the binder, driver and messages. The constructor builds the widgets from the template, then
 * initializes the driver so each field is bound to its bean property. There are no provided
 * fields, so nothing has to be set before the template is built. getWindowHeading chooses the
 * window title.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.provisioning.color_scheme;

import com.google.gwt.editor.client.SimpleBeanEditorDriver;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Widget;
import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.sencha.gxt.widget.core.client.form.TextField;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorView;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.model.provisioning.ColorScheme;

/**
 * Form for a set-top-box colour scheme: its name and one text field per colour. The field names
 * are the ColorScheme property names the driver binds them to.
 */
public class ColorSchemeEditorView extends AbstractEditorView<ColorScheme, Integer> {

    /**
     * Creates the widget tree from this view's template and fills every UiField below.
     */
    interface Binder extends UiBinder<Widget, ColorSchemeEditorView> {
    }

    /**
     * Generated driver over ColorScheme; each UiField must match a ColorScheme property by name,
     * so adding a colour needs a field here, in the template and in the model.
     */
    interface Driver extends SimpleBeanEditorDriver<ColorScheme, ColorSchemeEditorView> {
    }

    @UiField
    TextField name;
    /**
     * Colour values are plain text fields; this class checks no format, so any string reaches the
     * bean.
     */
    @UiField
    TextField mainColor;
    @UiField
    TextField backgroundColor;
    @UiField
    TextField contrastMainColor;
    @UiField
    TextField contrastBackgroundColor;
    @UiField
    TextField secondColor;
    @UiField
    TextField onMainCasualColor;
    @UiField
    TextField textOnMainCasualColor;
    @UiField
    TextField textOnMainActiveColor;
    @UiField
    TextField textOnMainDimmedColor;
    @UiField
    TextField onBackgroundCasualColor;
    @UiField
    TextField textOnBackgroundCasualColor;
    @UiField
    TextField textOnBackgroundActiveColor;
    @UiField
    TextField textOnBackgroundDimmedColor;
    @UiField
    TextField wallpaperColor;
    @UiField
    TextField fadeColor;
    @UiField
    TextField additionalColor;
    @UiField
    TextField extraBackgroundColor;
    @UiField
    TextField bumperColor;
    @UiField
    TextField headerColor;
    @UiField
    TextField footerColor;
    @UiField
    TextField popupColor;
    @UiField
    TextField popupContrastColor;
    @UiField
    TextField plateColor;
    @UiField
    TextField plateContrastColor;
    @UiField
    TextField selectorColor;
    @UiField
    TextField emptyColor;
    @UiField
    TextField inactiveColor;
    @UiField
    TextField fullColor;
    @UiField
    TextField buttonSelectedColor;
    @UiField
    TextField buttonCasualColor;
    @UiField
    TextField onButtonColor;

    /**
     * Used only to build window titles.
     */
    protected AdmMessages messages;

    /**
     * Package-private; Guice builds it.
     */
    @Inject
    ColorSchemeEditorView(Binder binder, EventBus eventBus, Driver driver, AdmMessages messages) {
        super(eventBus, driver);
        this.messages = messages;
        // Every field here is created by the template, so no assignments are needed before this
        // call.
        initWidget(binder.createAndBindUi(this));
        // Called after createAndBindUi, so the driver works on the bound fields.
        driver.initialize(this);
    }

    @Override
    public String getWindowHeading(ColorScheme entity) {
        // A null id means the scheme has not been saved yet.
        if (entity.getId() == null) {
            return messages.newEntity();
        }
        // For a saved scheme named Dark the title is the edit text followed by ": Dark"; a null
        // name prints as null.
        return messages.edit() + ": " + entity.getName();
    }
}
