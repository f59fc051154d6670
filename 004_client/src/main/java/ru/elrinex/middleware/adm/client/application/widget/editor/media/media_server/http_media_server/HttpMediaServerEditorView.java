/*
 * Builds the form that edits an HttpMediaServer through GWT's Editor framework. Guice injects the
 * driver, binder, messages and device-type list field. The constructor first sets the two provided
 * widgets and fills the scheme combo. It then builds the widget tree from the binder template and
 * only after that initializes the driver, which pairs each field with the bean property of the
 * same name. getWindowHeading picks the window title by whether the entity already has an id.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.media.media_server.http_media_server;

import com.google.gwt.editor.client.SimpleBeanEditorDriver;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Widget;
import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.sencha.gxt.widget.core.client.form.CheckBox;
import com.sencha.gxt.widget.core.client.form.IntegerField;
import com.sencha.gxt.widget.core.client.form.IntegerSpinnerField;
import com.sencha.gxt.widget.core.client.form.StringComboBox;
import com.sencha.gxt.widget.core.client.form.TextField;

import java.util.Arrays;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorView;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.application.ui.form.DeviceTypeDualListField;
import ru.elrinex.middleware.model.media.HttpMediaServer;

public class HttpMediaServerEditorView extends AbstractEditorView<HttpMediaServer, Integer> {

    /**
     * Generated driver that copies HttpMediaServer properties into the fields and back, so
     * renaming a field breaks its binding.
     */
    interface Driver extends SimpleBeanEditorDriver<HttpMediaServer, HttpMediaServerEditorView> {
    }

    interface Binder extends UiBinder<Widget, HttpMediaServerEditorView> {
    }

    @UiField
    IntegerField id;
    @UiField
    TextField name;
    @UiField
    CheckBox deviceCompatibilityRestrictedPolicy;
    /**
     * Supplied by injection instead of the template, so it must be non-null before createAndBindUi
     * runs.
     */
    @UiField(provided = true)
    DeviceTypeDualListField compatibilityDeviceTypeList;
    /**
     * The scheme of the stream URLs, one of the HttpMediaServer.HttpType names.
     */
    @UiField(provided = true)
    StringComboBox httpType;
    @UiField
    TextField hostName;
    @UiField
    IntegerField port;
    @UiField
    TextField uriPrefix;
    @UiField
    IntegerSpinnerField defaultTimeShiftDepth;

    /**
     * Used only by getWindowHeading to build titles.
     */
    protected AdmMessages messages;

    @Inject
    public HttpMediaServerEditorView(Driver driver,
                                     EventBus eventBus,
                                     Binder binder,
                                     AdmMessages messages,
                                     DeviceTypeDualListField deviceTypeDualListField) {
        super(eventBus, driver);
        this.messages = messages;
        this.compatibilityDeviceTypeList = deviceTypeDualListField;
        // Created here because the field is provided; each enum constant is added as its name
        // string, in declaration order.
        this.httpType = new StringComboBox();
        Arrays.stream(HttpMediaServer.HttpType.values()).forEach(type -> httpType.add(type.name()));

        // Both provided fields are already set here, as the binder uses them as they are.
        initWidget(binder.createAndBindUi(this));
        // Must come after createAndBindUi, because the driver reads the bound fields and they are
        // null before it.
        driver.initialize(this);
    }

    @Override
    public String getWindowHeading(HttpMediaServer entity) {
        // For an unsaved server the title is "Http " plus the new-server text; for a saved one
        // named Main it is "Http ", the media-server text, then ": Main", and a null name prints
        // as null.
        if (entity.getId() == null) {
            return "Http " + messages.new_media_server();
        } else {
            return "Http " + messages.media_mediaServer() + ": " + entity.getName();
        }
    }
}
