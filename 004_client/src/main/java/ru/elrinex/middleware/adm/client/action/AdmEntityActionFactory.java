/*
 * Adds three grid actions that send admin commands (refresh channel list, reload, restart) to the
 * generic entity action factory, using an injected CommandResource delegate. Each factory method
 * builds a new action bound to the given grid presenter and passes it the shared delegate, the
 * messages and a context-menu label read from those messages. The constructor hands the messages
 * to the superclass and also keeps them typed as AdmMessages, so the admin-specific label getters
 * stay callable.
 */
package ru.elrinex.middleware.adm.client.action;

import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.action.EntityAction;
import ru.elrinex.gxt.client.action.EntityActionFactory;
import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.adm.client.action.grid.SendRefreshCommandGridAction;
import ru.elrinex.middleware.adm.client.action.grid.SendReloadCommandGridAction;
import ru.elrinex.middleware.adm.client.action.grid.SendRestartCommandGridAction;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.api.admin.resource.CommandResource;

public class AdmEntityActionFactory<T, ID, R extends AbstractCrudResource<T, ID>, E extends AbstractEditorPresenter<T, ID, R> >
    extends EntityActionFactory<T, ID, R, E>{
  /**
   * Shared by every action this factory creates, so all command actions send through the same
   * delegate instance.
   */
  protected ResourceDelegate<CommandResource> commandResourceDelegate;
  /**
   * Holds the same object passed to super. It is kept under its narrower type so the contextMenu_*
   * label methods can be called.
   */
  protected AdmMessages admMessages;

  @Inject
  public AdmEntityActionFactory(AdmMessages messages, ResourceDelegate<CommandResource> commandResourceDelegate)  {
    super(messages);
    this.admMessages =  messages;
    this.commandResourceDelegate = commandResourceDelegate;
  }

  /**
   * Returns a fresh action on each call, and nothing is cached. The type parameters tie the action
   * to the grid presenter's entity, id, resource and editor types.
   */
  public EntityAction createRefreshSendCommandGridAction(AbstractGridPresenter<T, ID, R, E> gridPresenter) {
    return new SendRefreshCommandGridAction<T, ID, R, E>(gridPresenter, commandResourceDelegate, admMessages, admMessages.contextMenu_refreshChannelListCommand());
  }

  public EntityAction createReloadSendCommandGridAction(AbstractGridPresenter<T, ID, R, E> gridPresenter) {
    // The label comes from the messages at creation time and is passed into the action with the
    // delegate and messages.
    return new SendReloadCommandGridAction<T, ID, R, E>(gridPresenter, commandResourceDelegate, admMessages, admMessages.contextMenu_reloadCommand());
  }

  public EntityAction createRestartSendCommandGridAction(AbstractGridPresenter<T, ID, R, E> gridPresenter) {
    return new SendRestartCommandGridAction<T, ID, R, E>(gridPresenter, commandResourceDelegate, admMessages, admMessages.contextMenu_restartCommand());
  }
}
