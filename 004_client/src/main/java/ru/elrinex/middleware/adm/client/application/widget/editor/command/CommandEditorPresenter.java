/*
 * Presents a dialog for composing a command, editing it through the base editor's driver, and
 * sending it through a server action. On bind, the send button is wired to an action whose success
 * closes the dialog and broadcasts the flushed command as created. A load handler on the channel
 * combo warns the user and closes the dialog when no channels come back. Opening an existing
 * command switches the view to read-only and hides sending. Validation flushes the driver first
 * and reports any errors through the base class.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.command;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;
import com.gwtplatform.mvp.client.View;
import com.sencha.gxt.widget.core.client.Dialog;
import com.sencha.gxt.widget.core.client.box.AlertMessageBox;

import ru.elrinex.gxt.client.dispatch.rest.RestCallback;
import ru.elrinex.gxt.client.event.EntityModifiedEvent;
import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.application.util.SendCommandAction;
import ru.elrinex.middleware.adm.client.data.properties.CommandProperties;
import ru.elrinex.middleware.api.admin.resource.CommandResource;
import ru.elrinex.middleware.model.command.Command;

public class CommandEditorPresenter extends AbstractEditorPresenter<Command, Integer, CommandResource> implements CommandEditorUiHandlers{

    public interface MyView extends View {
    }

    /**
     * Kept as the concrete view type because its send button, channel combo and read-only switch
     * are not on the generic view.
     */
    private CommandEditorView view;
    private ResourceDelegate<CommandResource> resourceDelegate;
    private AdmMessages admMessages;

    @Inject
    public CommandEditorPresenter(EventBus eventBus, CommandEditorView view, ResourceDelegate<CommandResource> resourceDelegate, CommandProperties properties, AdmMessages admMessages) {
        super(eventBus, view, Command.class, resourceDelegate, properties);
        this.view = view;
        this.admMessages = admMessages;
        this.resourceDelegate = resourceDelegate;
        this.view.setUiHandlers(this);
    }

    @Override
    protected void onBind() {
        super.onBind();
        RestCallback<Boolean> sendCallback = new RestCallback<Boolean>() {
            @Override
            public void onFailure(Throwable caught) {
            }

            @Override
            public void onSuccess(Boolean result) {
                getView().hide();
                // The event carries a freshly flushed entity, so listeners see the form's values
                // at the moment the send succeeded.
                EntityModifiedEvent.fireLocal(CommandEditorPresenter.this, EntityModifiedEvent.Action.CREATED, getCommand());
            }
        };
        registerHandler(view.getSendButton().addAction(new SendCommandAction(this, resourceDelegate, admMessages.contextMenu_sendCommand(), sendCallback)));
        registerHandler(view.channelComboBox.getLoader().addLoadHandler(event -> {
            // An empty store after a load means no channel can be chosen, so the command cannot be
            // sent; pressing OK closes the editor.
            if (view.channelComboBox.getStore().size() == 0) {
                Class<?> clazz = getParentEntityClass();
                // Without a parent entity class, the message gets an empty name instead of null.
                String className = clazz != null ? clazz.getSimpleName() : "";
                AlertMessageBox alertMessageBox = new AlertMessageBox(admMessages.warning(), admMessages.commandEditor_haveNoChannelsAvailable(className));
                alertMessageBox.getButton(Dialog.PredefinedButton.OK).addSelectHandler(handler -> view.hide());
                alertMessageBox.show();
            }
        }));
    }

    public Command getCommand() {
        return view.driverFlushEntity();
    }

    @Override
    public void decorateEditEntryView(Command entity) {
        getView().edit(entity);
        view.setReadOnly(true);
        view.sendButton.hide();
    }

    public boolean hasError() {
        // The flush must come before the error check, since the check reports errors from the last
        // flush.
        getView().driverFlushEntity();
        if (getView().driverHasErrors()) {
            onEditorErrors(getView().getDriverErrors());
            return true;
        }
        return false;
    }

}
