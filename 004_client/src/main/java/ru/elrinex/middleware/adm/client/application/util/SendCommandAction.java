/*
 * Sends the command being edited in a command editor to the account or device that the editor
 * belongs to. On execute it checks the editor for errors and for a parent entity, then posts the
 * single command under the devices or accounts recipient type with that entity's id. The result is
 * reported through the injected callback, and any other parent type is only logged.
 */
package ru.elrinex.middleware.adm.client.application.util;

import com.google.gwt.core.client.GWT;
import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import java.util.Collections;

import ru.elrinex.gxt.client.action.EntityAction;
import ru.elrinex.gxt.client.dispatch.rest.RestCallback;
import ru.elrinex.middleware.adm.client.application.widget.editor.command.CommandEditorPresenter;
import ru.elrinex.middleware.api.admin.resource.CommandResource;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.Device;

/**
 * Send command to account/device
 *
 */
public class SendCommandAction implements EntityAction {
    /**
     * Recipient types of CommandResource.send: the command goes to every device of the recipient.
     */
    private static final String DEVICES = "devices";
    private static final String ACCOUNTS = "accounts";

    private final ResourceDelegate<CommandResource> commandResourceDelegate;
    private final CommandEditorPresenter commandEditorPresenter;
    /**
     * Receives the Boolean result of every send made by this action.
     */
    private final RestCallback<Boolean> callback;
    private String textName;

    @Inject
    public SendCommandAction(CommandEditorPresenter commandEditorPresenter,
                             ResourceDelegate<CommandResource> commandResourceDelegate,
                             String textName,
                             RestCallback<Boolean> callback) {
        this.commandResourceDelegate = commandResourceDelegate;
        this.commandEditorPresenter = commandEditorPresenter;
        this.textName = textName;
        this.callback = callback;
    }

    @Override
    public void execute() {
        Object destination = commandEditorPresenter.getParentEntity();
        // When the editor reports an error or has no parent entity, nothing is sent and the
        // callback is not called.
        if (!commandEditorPresenter.hasError() && destination != null) {
            if (destination instanceof Device) {
                // Example: a parent device with id 12 sends a one-element command list under
                // devices with id 12; getCommand is read at send time.
                commandResourceDelegate.withCallback(callback).send(DEVICES, ((Device) destination).getId(),
                        Collections.singletonList(commandEditorPresenter.getCommand()));
            } else if (destination instanceof Account) {
                commandResourceDelegate.withCallback(callback).send(ACCOUNTS, ((Account) destination).getId(),
                        Collections.singletonList(commandEditorPresenter.getCommand()));
            } else {
                // Only written to the GWT log; the callback is not invoked, so the caller gets no
                // result for this case.
                GWT.log("WARNING: type of destination not supported");
            }
        }
    }

    @Override
    public String getTextName() {
        // Label fixed at construction and returned unchanged.
        return textName;
    }
}
