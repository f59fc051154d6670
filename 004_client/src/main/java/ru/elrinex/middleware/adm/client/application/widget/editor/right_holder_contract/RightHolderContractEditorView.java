/*
 * Builds the form for a RightHolderContract: a text field for the contract number and a combo box
 * for the right holder. Guice injects the binder, driver, messages and combo. The constructor sets
 * the combo, builds the widgets from the template, then initializes the driver so both fields bind
 * to the same-named bean properties. getWindowHeading returns the title.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.right_holder_contract;

import com.google.gwt.editor.client.SimpleBeanEditorDriver;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Widget;
import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.sencha.gxt.widget.core.client.form.TextField;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorView;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.application.ui.form.RightHolderComboBox;
import ru.elrinex.middleware.model.RightHolderContract;

/**
 * Form for a rights-holder contract: its number and its right holder.
 */
public class RightHolderContractEditorView extends AbstractEditorView<RightHolderContract, Integer> {

    /**
     * Creates the widget tree from the template and fills the UiFields.
     */
    interface Binder extends UiBinder<Widget, RightHolderContractEditorView> {
    }

    /**
     * Generated driver over RightHolderContract; it matches fields by name, so renaming
     * contractNumber or rightholder breaks the binding.
     */
    interface Driver extends SimpleBeanEditorDriver<RightHolderContract, RightHolderContractEditorView> {
    }

    @UiField
    TextField contractNumber;

    /**
     * provided = true makes UiBinder use the injected instance, so it is set before
     * createAndBindUi.
     */
    @UiField(provided = true)
    RightHolderComboBox rightholder;

    protected AdmMessages messages;

    /**
     * Package-private; Guice builds it.
     */
    @Inject
    RightHolderContractEditorView(Binder binder, EventBus eventBus, Driver driver, AdmMessages messages,
                                  RightHolderComboBox rightHolderComboBox) {
        super(eventBus, driver);
        this.messages = messages;
        this.rightholder = rightHolderComboBox;
        // rightholder is already set, so the template gets a non-null combo.
        initWidget(binder.createAndBindUi(this));
        // Runs after the fields exist, as the driver binds to them.
        driver.initialize(this);
    }

    @Override
    public String getWindowHeading(RightHolderContract entity) {
        // A null id means the contract has not been saved yet.
        if (entity.getId() == null) {
            return messages.newEntity();
        }
        // For a saved contract with number 42 the title is the contract text followed by ": 42"; a
        // null number prints as null.
        return messages.contract() + ": " + entity.getContractNumber();
    }
}
