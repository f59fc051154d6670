/*
 * Form for editing a channel tag's name. UiBinder builds the widgets, the GWT editor driver binds
 * them to the entity, and getWindowHeading titles the window.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.channel_tag;

import com.google.gwt.editor.client.SimpleBeanEditorDriver;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Widget;
import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.sencha.gxt.widget.core.client.form.TextField;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorView;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.model.ChannelTag;

/**
 * Editor form of a channel tag.
 */
public class ChannelTagEditorView extends AbstractEditorView<ChannelTag, Integer> {

	/**
	 * GWT generates the driver and binder implementations from these declarations.
	 */
	interface Driver extends SimpleBeanEditorDriver<ChannelTag, ChannelTagEditorView> {
	}

	interface Binder extends UiBinder<Widget, ChannelTagEditorView> {
	}

	/**
	 * The editor driver binds this field to the tag's name property through the field's name.
	 */
	@UiField
	TextField name;

	/**
	 * Supplies the localized heading texts.
	 */
	protected AdmMessages messages;

	@Inject
	ChannelTagEditorView(final Binder binder, final EventBus eventBus, final Driver driver, final AdmMessages messages) {
		super(eventBus, driver);
		this.messages = messages;
		initWidget(binder.createAndBindUi(this));

		// The driver is initialized after the fields are created by the binder.
		driver.initialize(this);
	}

	@Override
	public String getWindowHeading(ChannelTag entity) {
		// A null id marks a channel tag that has not been saved yet.
		if (entity.getId() == null) {
			return messages.newEntity();
		} else {
			// A saved tag is titled with the localized name label followed by the tag's own name.
			return messages.name() + ": " + entity.getName();
		}
	}
}
