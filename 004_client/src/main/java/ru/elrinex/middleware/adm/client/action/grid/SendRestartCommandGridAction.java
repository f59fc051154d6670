/*
 * Grid action that sends a restart command to the accounts or devices selected in the grid. The
 * base class reads the selection, collects the ids and sends the request; this class only chooses
 * which command is sent.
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

public class SendRestartCommandGridAction<T, ID, R extends AbstractCrudResource<T, ID>, E extends AbstractEditorPresenter<T, ID, R>>
        extends SendCommandGridAction<T, ID, R, E> {

    public SendRestartCommandGridAction(AbstractGridPresenter<T, ID, R, E> gridPresenter,
                                        ResourceDelegate<CommandResource> commandResourceDelegate,
                                        GMessages messages,
                                        String textName) {
        super(gridPresenter, commandResourceDelegate, messages, textName);
    }

    @Override
    protected Command getCommand() {
        // The base execute calls this once per run, before it collects ids, and wraps the result
        // as the only command in the request.
        return CommandFactory.createRestartCommand();
    }
}
