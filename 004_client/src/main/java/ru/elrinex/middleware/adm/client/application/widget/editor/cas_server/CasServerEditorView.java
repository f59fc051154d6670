/*
 * Form for one CasServer. The editor driver binds name, auth key and remote address to the entity,
 * and the heading names the server once it is stored.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.cas_server;

import com.google.gwt.editor.client.SimpleBeanEditorDriver;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Widget;
import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.sencha.gxt.widget.core.client.form.TextField;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorView;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.model.CasServer;

public class CasServerEditorView extends AbstractEditorView<CasServer, Integer> {

	interface Driver extends SimpleBeanEditorDriver<CasServer, CasServerEditorView> {
	}

	interface Binder extends UiBinder<Widget, CasServerEditorView> {
	}

	@UiField
	TextField name;

	@UiField
	TextField authKey;

	@UiField
	TextField remoteAddress;

	protected AdmMessages messages;

	@Inject
	CasServerEditorView(final Binder binder, final EventBus eventBus, final Driver driver, final AdmMessages messages) {
		super(eventBus, driver);
		this.messages = messages;
		initWidget(binder.createAndBindUi(this));

		// Must follow initWidget, since the driver binds the fields that createAndBindUi creates.
		driver.initialize(this);
	}

	@Override
	public String getWindowHeading(CasServer entity) {
		// No id yet means an unsaved server, which gets the new-server text; a stored one shows
		// the label followed by its name.
		if (entity.getId() == null) {
			return messages.newCasServer();
		} else {
			return messages.casServer() + ": " + entity.getName();
		}
	}
}
