/*
 * Grid action whose only specialization is the command it supplies, a channel-list refresh built
 * by CommandFactory, with all other behaviour inherited from SendCommandGridAction.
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

public class RefreshSendCommandGridAction<T, ID, R extends AbstractCrudResource<T, ID>, E extends AbstractEditorPresenter<T, ID, R>> extends SendCommandGridAction<T, ID, R, E> {

	/**
	 * Forwards the grid presenter, command resource delegate, messages and label text unchanged to
	 * the parent, adding no state of its own.
	 */
	public RefreshSendCommandGridAction(final AbstractGridPresenter<T, ID, R, E> gridPresenter,
			final ResourceDelegate<CommandResource> commandResourceDelegate, final GMessages messages, final String textName) {
		super(gridPresenter, commandResourceDelegate, messages, textName);
	}

	/**
	 * Overrides the parent's command hook; the factory is called on each invocation, and nothing
	 * is cached in this class.
	 */
	@Override
	protected Command getCommand() {
		return CommandFactory.createRefreshChannelListCommand();
	}

}
