/*
 * Form for one CasConfig. Its editor driver binds the CAS type combo box and the name field to the
 * entity, and its heading names configurations that are already stored.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.cas_config;

import com.google.gwt.editor.client.SimpleBeanEditorDriver;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Widget;
import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.sencha.gxt.widget.core.client.form.TextField;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorView;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.application.ui.form.CasTypeComboBox;
import ru.elrinex.middleware.model.CasConfig;

public class CasConfigEditorView extends AbstractEditorView<CasConfig, Integer> {

	interface Driver extends SimpleBeanEditorDriver<CasConfig, CasConfigEditorView> {
	}

	interface Binder extends UiBinder<Widget, CasConfigEditorView> {
	}

	/**
	 * Injected through the constructor and assigned before createAndBindUi, which then uses this
	 * instance instead of creating one.
	 */
	@UiField(provided = true)
	CasTypeComboBox casType;

	@UiField
	TextField name;

	protected AdmMessages messages;

	@Inject
	CasConfigEditorView(final Binder binder, final EventBus eventBus, final Driver driver,
			CasTypeComboBox casTypeComboBox, final AdmMessages messages) {
		super(eventBus, driver);
		this.casType = casTypeComboBox;
		this.messages = messages;
		initWidget(binder.createAndBindUi(this));

		// Runs after initWidget, once the binder has filled the fields the driver binds.
		driver.initialize(this);
	}

	@Override
	public String getWindowHeading(CasConfig entity) {
		// A null id means the configuration has not been saved yet, so the heading shows the
		// new-configuration text; otherwise it adds the name to the label.
		if (entity.getId() == null) {
			return messages.newCasConfig();
		} else {
			return messages.casConfig() + ": " + entity.getName();
		}
	}
}
