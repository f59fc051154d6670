/*
 * Grid action wired like the refresh variant but yielding a reload command from CommandFactory;
 * everything except the command choice is inherited from SendCommandGridAction.
 */
package ru.elrinex.middleware.adm.client.action.grid;

import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.messages.GMessages;
import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.api.admin.resource.CommandResource;
import ru.elrinex.middleware.model.command.Command;
import ru.elrinex.middleware.util.CommandFactory;

public class ReloadSendCommandGridAction<T, ID, R extends AbstractCrudResource<T, ID>, E extends AbstractEditorPresenter<T, ID, R>> extends SendCommandGridAction<T, ID, R, E> {

	/**
	 * Takes the parent's four arguments and forwards them unchanged; the type parameters must
	 * match the grid presenter's entity, id, resource and editor types.
	 */
	public ReloadSendCommandGridAction(AbstractGridPresenter<T, ID, R, E> gridPresenter, ResourceDelegate<CommandResource> commandResourceDelegate, GMessages messages, String textName) {
		super(gridPresenter, commandResourceDelegate, messages, textName);
	}

	/**
	 * The only difference from the refresh variant: returns the factory's reload command,
	 * requested again on each call with no caching here.
	 */
	@Override
	protected Command getCommand() {
		return CommandFactory.createReloadCommand();
	}

}
