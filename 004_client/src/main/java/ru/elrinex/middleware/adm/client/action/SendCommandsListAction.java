/*
 * Sends the command editor's command list to a group of recipients: the editor's single parent
 * entity, or else its list of parent entities. The recipient ids are gathered according to the
 * parent class. They are paired with the commands in a recipients DTO and posted through the
 * command resource under a type segment such as "devices". The editor is masked before the
 * request, and the injected callback receives the Boolean result.
 */
package ru.elrinex.middleware.adm.client.action;

import com.google.gwt.core.client.GWT;
import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import java.util.ArrayList;
import java.util.List;

import ru.elrinex.gxt.client.action.EntityAction;
import ru.elrinex.gxt.client.dispatch.rest.RestCallback;
import ru.elrinex.middleware.adm.client.application.widget.editor.command.CommandEditorPresenter;
import ru.elrinex.middleware.api.admin.dto.CommandRecipientsDto;
import ru.elrinex.middleware.api.admin.resource.CommandResource;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.DeviceType;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.command.Command;

public class SendCommandsListAction implements EntityAction {

    private final ResourceDelegate<CommandResource> commandResourceDelegate;
    private final CommandEditorPresenter commandEditorPresenter;
    private String textName;

    /**
     * Receives the Boolean result of the send request and is handed to the delegate unchanged.
     */
    private RestCallback<Boolean> callback;

    @Inject
    public SendCommandsListAction(CommandEditorPresenter commandEditorPresenter,
                                  ResourceDelegate<CommandResource> commandResourceDelegate,
                                  String textName, RestCallback<Boolean> callback)
    {
        this.commandResourceDelegate = commandResourceDelegate;
        this.commandEditorPresenter = commandEditorPresenter;
        this.textName = textName;
        this.callback = callback;
    }

    @Override
    public void execute() {

        // An editor with errors stops the action before masking, so no request goes out and the
        // view stays usable.
        if(commandEditorPresenter.hasError()){
            return;
        }

        commandEditorPresenter.mask(null);

        List parentEntities = new ArrayList<>();
        Class<?> aClass = commandEditorPresenter.getParentEntityClass();
        Object parentEntity = commandEditorPresenter.getParentEntity();
        // A single parent wins. Only when it is null does the editor's parent list replace the
        // empty list created above.
        if(parentEntity == null){
            parentEntities = commandEditorPresenter.getParentEntities();
        }
        else{
            parentEntities.add(parentEntity);
        }

        List<Integer> ids = new ArrayList<>();
        String type = null;

        List<Command> commands = commandEditorPresenter.getCommands();
        CommandRecipientsDto commandRecipientsDto = new CommandRecipientsDto(ids, commands);

        // Classes are compared with ==, so only these exact classes match, not their subclasses.
        // Example: parent class Device with selected devices 5 and 7 gives ids [5, 7] and type
        // "devices".
        if (aClass == Account.class) {
            for (Object parent : parentEntities) {
                ids.add(((Account)parent).getId());
            }
            type = "accounts";
        } else if (aClass == Device.class) {
            for (Object parent : parentEntities) {
                ids.add(((Device)parent).getId());
            }
            type = "devices";
        } else if (aClass == DeviceType.class) {
            for (Object parent : parentEntities) {
                ids.add(((DeviceType)parent).getId());
            }
            type = "deviceTypes";
        } else if (aClass == Provider.class) {
            for (Object parent : parentEntities) {
                ids.add(((Provider)parent).getId());
            }
            type = "providers";
        } else {
            GWT.log("WARNING: type of subscribers not supported");
        }

        // An unsupported class leaves type null, so only the log line above is produced and no
        // request is sent.
        if (type != null) {
            commandResourceDelegate.withCallback(callback).send(type, commandRecipientsDto);
        }
    }

    /**
     * @return Name of action.
     */
    public String getTextName() {
        return textName;
    }


}
