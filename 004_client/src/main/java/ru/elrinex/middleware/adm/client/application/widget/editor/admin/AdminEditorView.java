/*
 * Form for one Admin. The GWT editor driver binds provider, login, full name and the active and
 * global flags to the entity. The two password fields stay outside that binding and only supply
 * the pin to the presenter. getNewPin hands over the new pin once both fields pass
 * EntityPasswordUtils.isValid, and clearPinField empties them after a successful save. The window
 * heading tells a new admin from a stored one by its id.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.admin;

import com.google.gwt.editor.client.Editor;
import com.google.gwt.editor.client.SimpleBeanEditorDriver;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Widget;
import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.sencha.gxt.widget.core.client.form.CheckBox;
import com.sencha.gxt.widget.core.client.form.PasswordField;
import com.sencha.gxt.widget.core.client.form.TextField;
import com.sencha.gxt.widget.core.client.form.validator.MinLengthValidator;

import ru.elrinex.gxt.client.ui.form.validator.CompareEqualsValidator;
import ru.elrinex.gxt.client.widget.editor.AbstractEditorViewWithUiHandlers;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.application.ui.form.ProviderComboBox;
import ru.elrinex.middleware.adm.client.application.util.EntityPasswordUtils;
import ru.elrinex.middleware.model.Admin;

public class AdminEditorView extends AbstractEditorViewWithUiHandlers<Admin, Integer, AdminEditorUiHandlers> implements AdminEditorPresenter.MyView {

	interface Driver extends SimpleBeanEditorDriver<Admin, AdminEditorView> {
	}

	interface Binder extends UiBinder<Widget, AdminEditorView> {
	}

	/**
	 * Supplied by injection through the constructor, so it must be set before createAndBindUi
	 * runs.
	 */
	@UiField(provided = true)
	ProviderComboBox provider;

	@UiField
	TextField login;

	@UiField
	TextField adminFullname;

	@UiField
	CheckBox active;

	@UiField
	CheckBox global;

	/**
	 * The driver ignores these fields, so loading or flushing an Admin never reads or writes the
	 * password fields.
	 */
	@Editor.Ignore
	@UiField
	PasswordField newPassword;

	@Editor.Ignore
	@UiField
	PasswordField confirmPassword;

	protected AdmMessages messages;

	@Inject
	AdminEditorView(final Binder binder, final EventBus eventBus, final Driver driver, ProviderComboBox providerComboBox, final AdmMessages messages) {
		super(eventBus, driver);
		this.provider = providerComboBox;
		this.messages = messages;
		// initialize follows initWidget because the driver needs the fields the binder has just
		// created.
		initWidget(binder.createAndBindUi(this));

		driver.initialize(this);
	}

	@Override
	protected void onAttach() {
		super.onAttach();
		addValidators();
	}

	@Override
	public String getWindowHeading(Admin entity) {
		if (entity.getId() == null) {
			return messages.newAdmin();
		} else {
			return messages.admin() + ": " + entity.getAdminFullname();
		}
	}

	private void addValidators() {
		// The new pin needs at least 4 characters, and the confirm field must equal it.
		newPassword.addValidator(new MinLengthValidator(4));
		confirmPassword.addValidator(new CompareEqualsValidator(newPassword, "Password do not match"));
	}

	@Override
	public String getNewPin() {
		if (EntityPasswordUtils.isValid(newPassword, confirmPassword)) {
			return newPassword.getText();
		}
		// Null tells the presenter to save without a pin.
		return null;
	}

	@Override
	public void clearPinField() {
		newPassword.clear();
		confirmPassword.clear();
	}

	public String getMaskMessage() {
		return messages.savingMaskText();
	}
}
