/*
 * Base for grid actions that send one fixed command to the accounts or devices selected in a grid.
 * On execute it reads the selection, collects the ids of the selected entities, and posts a
 * recipients DTO that holds the single command returned by getCommand, which each subclass
 * supplies. The request is sent without a callback.
 */
package ru.elrinex.middleware.adm.client.action.grid;

import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.elrinex.gxt.client.action.grid.GridEntityAction;
import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.gxt.client.messages.GMessages;
import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.api.admin.dto.CommandRecipientsDto;
import ru.elrinex.middleware.api.admin.resource.CommandResource;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.command.Command;

public abstract class SendCommandGridAction<T, ID, R extends AbstractCrudResource<T, ID>, E extends AbstractEditorPresenter<T, ID, R>>
        extends GridEntityAction<T, ID, R, E> {
    protected ResourceDelegate<R> resourceDelegate;
    /**
     * Delegate for the command endpoint; execute calls it without a callback, so success or
     * failure is not reported here.
     */
    protected ResourceDelegate<CommandResource> commandResourceDelegate;
    protected ImprovedPropertyAccess<T, ID> propertyAccess;

    public SendCommandGridAction(AbstractGridPresenter<T, ID, R, E> gridPresenter,
                                 ResourceDelegate<CommandResource> commandResourceDelegate,
                                 GMessages messages,
                                 String textName) {
        super(gridPresenter, messages, textName);
        this.resourceDelegate = gridPresenter.getResourceDelegate();
        this.propertyAccess = gridPresenter.getPropertyAccess();
        this.commandResourceDelegate = commandResourceDelegate;
    }

    @Override
    public void execute() {
        List<T> entries = gridPresenter.getSelected();
        // An empty selection sends nothing.
        if (!entries.isEmpty()) {
            Object firstEntry = entries.iterator().next();
            List<Integer> ids = new ArrayList<Integer>();
            // The ids list is passed to the DTO while still empty and is filled below through the
            // same list object; getCommand runs once per execute, before any ids are collected.
            CommandRecipientsDto subscribersForCommand = new CommandRecipientsDto(ids, Collections.singletonList(getCommand()));

            // The recipient type is chosen from the first entry only, and every entry is then cast
            // to that type, so the selection must hold a single type; a selection of neither
            // accounts nor devices sends nothing.
            if (firstEntry instanceof Account) {
                for (T entry : entries) {
                    Account account = (Account) entry;
                    ids.add(account.getId());
                }
                // Example: selected accounts with ids 3 and 7 give ids [3, 7], sent under the
                // accounts recipient type with one command.
                commandResourceDelegate.withoutCallback().send("accounts", subscribersForCommand);

            } else if (firstEntry instanceof Device) {
                for (T entry : entries) {
                    Device device = (Device) entry;
                    ids.add(device.getId());
                }
                commandResourceDelegate.withoutCallback().send("devices", subscribersForCommand);
            }
        }
    }

    /**
     * Supplies the single command that each execute sends to every selected id.
     */
    protected abstract Command getCommand();
}
