/*
 * Form view for editing one Protocol through a type combo box and a server text field, bound by
 * UiBinder and driven by a GWT bean editor driver. The constructor order matters: it sets the
 * provided field, binds the UI, attaches error display, and only then initializes the driver
 * against the bound fields.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.provisioning.protocol;

import com.google.gwt.editor.client.SimpleBeanEditorDriver;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Widget;
import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.sencha.gxt.widget.core.client.form.TextField;
import com.sencha.gxt.widget.core.client.form.error.ErrorHandler;
import com.sencha.gxt.widget.core.client.form.error.TitleErrorHandler;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorView;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.application.ui.form.ProtocolTypeComboBox;
import ru.elrinex.middleware.model.provisioning.Protocol;

public class ProtocolEditorView extends AbstractEditorView<Protocol, Integer> {

    @Inject
    ProtocolEditorView(Binder binder, EventBus eventBus, Driver driver, AdmMessages messages,
            ProtocolTypeComboBox protocolTypeComboBox) {

        super(eventBus, driver);
        this.messages = messages;
        // The combo box must be assigned before createAndBindUi, because a provided UiField is
        // taken from this object rather than created by the binder.
        this.type = protocolTypeComboBox;

        Widget widget = binder.createAndBindUi(this);
        initWidget(widget);

        // One TitleErrorHandler on the root widget serves both fields; server exists only after
        // binding, so this step follows createAndBindUi.
        ErrorHandler errorHandler = new TitleErrorHandler(widget);
        type.setErrorSupport(errorHandler);
        server.setErrorSupport(errorHandler);

        // The driver maps Protocol's type and server properties onto the fields of the same names,
        // so it runs after they are bound.
        driver.initialize(this);
    }

    @Override
    public String getWindowHeading(Protocol entity) {
        // A null id marks an entity not yet saved; otherwise an entity with type "abc" gets
        // messages.type() followed by ": abc".
        if (entity.getId() == null) {
            return messages.newEntity();
        } else {
            return messages.type() + ": " + entity.getType();
        }
    }

    interface Binder extends UiBinder<Widget, ProtocolEditorView> {
    }

    interface Driver extends SimpleBeanEditorDriver<Protocol, ProtocolEditorView> {
    }

    // Fields //

    @UiField(provided = true)
    ProtocolTypeComboBox type;
    @UiField
    TextField server;
    protected AdmMessages messages;
}
