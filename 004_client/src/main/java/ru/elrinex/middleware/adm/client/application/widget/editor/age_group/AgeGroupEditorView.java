/*
 * Form for editing an age group's age and caption. UiBinder builds the widgets, the GWT editor
 * driver binds them to the entity, and getWindowHeading titles the window.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.age_group;

import com.google.gwt.editor.client.SimpleBeanEditorDriver;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Widget;
import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.sencha.gxt.widget.core.client.form.IntegerField;
import com.sencha.gxt.widget.core.client.form.TextField;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorView;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.model.AgeGroup;

/**
 * Editor form of an age group.
 */
public class AgeGroupEditorView extends AbstractEditorView<AgeGroup, Integer> {

	/**
	 * GWT generates the driver and binder implementations from these declarations.
	 */
	interface Driver extends SimpleBeanEditorDriver<AgeGroup, AgeGroupEditorView> {
	}

	interface Binder extends UiBinder<Widget, AgeGroupEditorView> {
	}

	/**
	 * The driver binds age and caption to the entity's properties of the same names, and
	 * IntegerField takes the age as an Integer.
	 */
	@UiField
	IntegerField age;

	@UiField
	TextField caption;

	/**
	 * Supplies the localized heading texts.
	 */
	protected AdmMessages messages;

	@Inject
	AgeGroupEditorView(final Binder binder, final EventBus eventBus, final Driver driver, final AdmMessages messages) {
		super(eventBus, driver);
		this.messages = messages;
		initWidget(binder.createAndBindUi(this));

		// The driver is initialized after the fields are created by the binder.
		driver.initialize(this);
	}

	@Override
	public String getWindowHeading(AgeGroup entity) {
		// A null id marks an age group that has not been saved yet.
		if (entity.getId() == null) {
			return messages.newEntity();
		} else {
			// A saved group is titled with the localized age group label followed by its caption.
			return messages.ageGroup() + ": " + entity.getCaption();
		}
	}
}
