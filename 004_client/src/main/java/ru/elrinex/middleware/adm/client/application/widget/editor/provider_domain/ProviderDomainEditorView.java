/*
 * Builds the form for a ProviderDomain: a text field for the domain and a provider combo box. The
 * injected combo is assigned before the binder builds the widgets from its template, and the
 * driver is initialized afterwards so it can bind the fields by name to the bean properties. The
 * window title depends on whether the domain has an id.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.provider_domain;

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
import ru.elrinex.middleware.model.ProviderDomain;

/**
 * Editor form of a provider domain.
 */
public class ProviderDomainEditorView extends AbstractEditorView<ProviderDomain, Integer> {

	/**
	 * Generated driver tying ProviderDomain properties to the fields domain and provider by name.
	 */
	interface Driver extends SimpleBeanEditorDriver<ProviderDomain, ProviderDomainEditorView> {
	}

	interface Binder extends UiBinder<Widget, ProviderDomainEditorView> {
	}

	@UiField
	TextField domain;

	/**
	 * Provided, so the binder takes this instance instead of creating one.
	 */
	@UiField(provided = true)
	ProviderComboBox provider;

	protected AdmMessages messages;

	/**
	 * Package-private: Guice creates it; it is not built by hand.
	 */
	@Inject
	ProviderDomainEditorView(final Binder binder, final EventBus eventBus, final Driver driver, ProviderComboBox providerComboBox, final AdmMessages messages) {
		super(eventBus, driver);
		// The provided fields must be assigned before createAndBindUi uses them.
		this.provider = providerComboBox;
		this.messages = messages;
		initWidget(binder.createAndBindUi(this));

		// The driver is initialized after the fields are created by the binder.
		driver.initialize(this);
	}

	@Override
	public String getWindowHeading(ProviderDomain entity) {
		// A null id marks a provider domain that has not been saved yet.
		if (entity.getId() == null) {
			return messages.newEntity();
		} else {
			// For a saved domain d1 the title is the domain text followed by ": d1"; a null domain
			// prints as null.
			return messages.domain() + ": " + entity.getDomain();
		}
	}
}
