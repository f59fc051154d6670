/*
 * Builds the form that edits a MulticastMediaServer: id, name, device compatibility settings and
 * default time shift depth, with no address fields. Guice injects the driver, binder, messages and
 * device-type list field. The constructor sets the provided list field, builds the widget tree
 * from the template, then initializes the driver so it binds each field to the bean property of
 * the same name. getWindowHeading gives the window title.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.media.media_server.multicast_media_server;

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
import ru.elrinex.middleware.model.media.MulticastMediaServer;

public class MulticastMediaServerEditorView extends AbstractEditorView<MulticastMediaServer, Integer> {

    /**
     * Generated driver whose type arguments tie MulticastMediaServer properties to this view's
     * field names.
     */
    interface Driver extends SimpleBeanEditorDriver<MulticastMediaServer, MulticastMediaServerEditorView> {
    }

    interface Binder extends UiBinder<Widget, MulticastMediaServerEditorView> {
    }

    @UiField
    IntegerField id;
    @UiField
    TextField name;
    @UiField
    CheckBox deviceCompatibilityRestrictedPolicy;
    /**
     * Provided by injection, so it has to be assigned before createAndBindUi uses it.
     */
    @UiField(provided = true)
    DeviceTypeDualListField compatibilityDeviceTypeList;
    @UiField
    IntegerSpinnerField defaultTimeShiftDepth;

    protected AdmMessages messages;

    @Inject
    public MulticastMediaServerEditorView(Driver driver,
                                          EventBus eventBus,
                                          Binder binder,
                                          AdmMessages messages,
                                          DeviceTypeDualListField deviceTypeDualListField) {
        super(eventBus, driver);
        this.messages = messages;
        // Set before initWidget; otherwise the binder would meet a null provided field.
        this.compatibilityDeviceTypeList = deviceTypeDualListField;

        initWidget(binder.createAndBindUi(this));
        // Runs last, once the binder has filled every UiField the driver reads.
        driver.initialize(this);
    }

    @Override
    public String getWindowHeading(MulticastMediaServer entity) {
        // A null id gives "Multicast " plus the new-server text; otherwise, for a server named
        // Main, "Multicast ", the media-server text, then ": Main".
        if (entity.getId() == null) {
            return "Multicast " + messages.new_media_server();
        } else {
            return "Multicast " + messages.media_mediaServer() + ": " + entity.getName();
        }
    }
}
