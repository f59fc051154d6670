/*
 * Defines the form that edits a Flussonic media server entity. UiBinder builds the widgets, and
 * the GWT editor driver maps each field to the bean property of the same name. The constructor
 * stores the injected device-type dual list before the UI is built, then initializes the driver.
 * getWindowHeading gives the window title.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.media.media_server.flussonic_media_server;

import com.google.gwt.editor.client.SimpleBeanEditorDriver;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Widget;
import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.sencha.gxt.widget.core.client.form.CheckBox;
import com.sencha.gxt.widget.core.client.form.IntegerField;
import com.sencha.gxt.widget.core.client.form.IntegerSpinnerField;
import com.sencha.gxt.widget.core.client.form.TextField;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorView;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.application.ui.form.DeviceTypeDualListField;
import ru.elrinex.middleware.model.media.FlussonicMediaServer;

public class FlussonicMediaServerEditorView extends AbstractEditorView<FlussonicMediaServer, Integer> {

    /**
     * Editor driver that copies values between a FlussonicMediaServer bean and this view's fields,
     * matching them by field name.
     */
    interface Driver extends SimpleBeanEditorDriver<FlussonicMediaServer, FlussonicMediaServerEditorView> {
    }

    interface Binder extends UiBinder<Widget, FlussonicMediaServerEditorView> {
    }

    @UiField
    IntegerField id;
    @UiField
    TextField name;
    @UiField
    CheckBox deviceCompatibilityRestrictedPolicy;    
    /**
     * Because this field is provided, UiBinder uses the instance assigned in the constructor
     * instead of creating one, so it must be set before createAndBindUi runs.
     */
    @UiField(provided = true)
    DeviceTypeDualListField compatibilityDeviceTypeList;
    @UiField
    TextField hostName;
    @UiField
    IntegerField port;
    @UiField
    IntegerSpinnerField defaultTimeShiftDepth;    
    
    protected AdmMessages messages;

    @Inject
    public FlussonicMediaServerEditorView(Driver driver,
                                          EventBus eventBus,
                                          Binder binder,
                                          AdmMessages messages,
                                          DeviceTypeDualListField deviceTypeDualListField) {
        super(eventBus, driver);
        this.messages = messages;

        this.compatibilityDeviceTypeList = deviceTypeDualListField;
        
        // Builds the UiBinder widgets. Every field that is not marked provided is null until this
        // call.
        initWidget(binder.createAndBindUi(this));
        // The driver inspects the editor fields when it initializes, so this must come after the
        // UI is bound and every field holds a widget.
        driver.initialize(this);
    }

    @Override
    public String getWindowHeading(FlussonicMediaServer entity) {
        // A null id marks an entity not yet saved. Such an entity gets the new-server title; a
        // saved one gets the media-server label followed by ": " and its name.
        if (entity.getId() == null) {
            return "Flussonic " + messages.new_media_server();
        } else {
            return "Flussonic " + messages.media_mediaServer() + ": " + entity.getName();
        }
    }
}
