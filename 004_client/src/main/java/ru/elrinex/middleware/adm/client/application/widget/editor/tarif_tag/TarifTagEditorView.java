/*
 * Builds the form for a TarifTag: a name, a provider combo, main and enabled check boxes and a
 * position number. The injected combo is set before the binder builds the widgets, and the driver
 * is initialized afterwards so every field binds to the bean property of the same name. The window
 * title reflects whether the tag has an id.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.tarif_tag;

import com.google.gwt.editor.client.SimpleBeanEditorDriver;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Widget;
import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.sencha.gxt.widget.core.client.form.CheckBox;
import com.sencha.gxt.widget.core.client.form.IntegerField;
import com.sencha.gxt.widget.core.client.form.TextField;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorView;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.application.ui.form.ProviderComboBox;
import ru.elrinex.middleware.model.TarifTag;

/**
 * Editor form of a tariff tag.
 */
public class TarifTagEditorView extends AbstractEditorView<TarifTag, Integer> {

	/**
	 * Generated driver tying TarifTag properties to the fields by name.
	 */
	interface Driver extends SimpleBeanEditorDriver<TarifTag, TarifTagEditorView> {
	}

	interface Binder extends UiBinder<Widget, TarifTagEditorView> {
	}

	@UiField
	TextField name;

	/**
	 * Provided, so the template uses this injected instance.
	 */
	@UiField(provided = true)
	ProviderComboBox provider;

	@UiField
	CheckBox main;

	@UiField
	CheckBox enabled;

	/**
	 * Integer field; what a blank entry means for the bean is left to the driver and the model.
	 */
	@UiField
	IntegerField position;

	protected AdmMessages messages;

	/**
	 * Package-private; Guice builds it.
	 */
	@Inject
	TarifTagEditorView(final Binder binder, final EventBus eventBus, final Driver driver, ProviderComboBox providerComboBox, final AdmMessages messages) {
		super(eventBus, driver);
		// The provided fields must be assigned before createAndBindUi uses them.
		this.provider = providerComboBox;
		this.messages = messages;
		initWidget(binder.createAndBindUi(this));

		// The driver is initialized after the fields are created by the binder.
		driver.initialize(this);
	}

	@Override
	public String getWindowHeading(TarifTag entity) {
		// A null id marks a tariff tag that has not been saved yet.
		if (entity.getId() == null) {
			return messages.newEntity();
		} else {
			// For a saved tag named Sport the title is the name text followed by ": Sport"; a null
			// name prints as null.
			return messages.name() + ": " + entity.getName();
		}
	}
}
