/*
 * Builds the form for a ProviderNetwork: a text field for the network and a provider combo box.
 * The injected combo is set before the binder creates the widgets, and the driver is initialized
 * after that so it can bind fields to the same-named bean properties. The window title reflects
 * whether the network has an id.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.provider_network;

import com.google.gwt.editor.client.SimpleBeanEditorDriver;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Widget;
import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.sencha.gxt.widget.core.client.form.TextField;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorView;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.application.ui.form.ProviderComboBox;
import ru.elrinex.middleware.model.ProviderNetwork;

/**
 * Editor form of a provider network.
 */
public class ProviderNetworkEditorView extends AbstractEditorView<ProviderNetwork, Integer> {

	/**
	 * Generated driver tying ProviderNetwork properties to the fields network and provider by
	 * name.
	 */
	interface Driver extends SimpleBeanEditorDriver<ProviderNetwork, ProviderNetworkEditorView> {
	}

	interface Binder extends UiBinder<Widget, ProviderNetworkEditorView> {
	}

	@UiField
	TextField network;

	/**
	 * Provided, so the injected instance is used in the template instead of a new one.
	 */
	@UiField(provided = true)
	ProviderComboBox provider;

	protected AdmMessages messages;

	/**
	 * Package-private; Guice builds it.
	 */
	@Inject
	ProviderNetworkEditorView(final Binder binder, final EventBus eventBus, final Driver driver, ProviderComboBox providerComboBox, final AdmMessages messages) {
		super(eventBus, driver);
		// The provided fields must be assigned before createAndBindUi uses them.
		this.provider = providerComboBox;
		this.messages = messages;
		initWidget(binder.createAndBindUi(this));

		// The driver is initialized after the fields are created by the binder.
		driver.initialize(this);
	}

	@Override
	public String getWindowHeading(ProviderNetwork entity) {
		// A null id marks a provider network that has not been saved yet.
		if (entity.getId() == null) {
			return messages.newEntity();
		} else {
			// For a saved network n1 the title is the network text followed by ": n1"; a null
			// network prints as null.
			return messages.network() + ": " + entity.getNetwork();
		}
	}
}
