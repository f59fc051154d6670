/*
 * Presents accounts in a grid backed by the account REST resource through a resource delegate,
 * with editing handled by the account editor presenter named in the type parameters. Most
 * behaviour comes from the generic grid presenter. This class only adds three command actions to
 * the grid's context menu, built by the injected action factory with this presenter as their
 * target.
 */
package ru.elrinex.middleware.adm.client.application.widget.grid;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.action.EntityAction;
import ru.elrinex.gxt.client.ui.grid.menu.GridContextMenu;
import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridView;
import ru.elrinex.middleware.adm.client.action.AdmEntityActionFactory;
import ru.elrinex.middleware.adm.client.application.ui.grid.AccountGrid;
import ru.elrinex.middleware.adm.client.application.widget.editor.account.AccountEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.AccountProperties;
import ru.elrinex.middleware.api.admin.resource.AccountResource;
import ru.elrinex.middleware.model.Account;

public class AccountGridPresenter
    extends AbstractGridPresenter<Account, Integer, AccountResource, AccountEditorPresenter> {

  /**
   * Injectable view that wraps the account grid widget and hands it to the generic grid view.
   */
  static class View extends AbstractGridView<Account, Integer, AccountGrid> {
    @Inject
    public View(AccountGrid grid) {
      super(grid);
    }
  }

  private AccountGridPresenter.View view;
  private AdmEntityActionFactory<Account, Integer, AccountResource, AccountEditorPresenter> admEntityActionFactory;

  @Inject
  public AccountGridPresenter(
      EventBus eventBus,
      View view,
      ResourceDelegate<AccountResource> resourceDelegate,
      AdmEntityActionFactory<Account, Integer, AccountResource, AccountEditorPresenter> admEntityActionFactory,
      AccountProperties properties
  ) {
    super(eventBus, view, Account.class, resourceDelegate, properties);
    // The view is kept with its concrete type because makeContextMenu reads the context menu from
    // it.
    this.view = view;
    this.admEntityActionFactory = admEntityActionFactory;
  }

  @Override
  protected void makeContextMenu() {
    // Base items are added first, so the separator and the command actions end up below them.
    super.makeContextMenu();
    GridContextMenu contextMenu = view.getGridContextMenu();
    contextMenu.addSeparator();

    // The actions appear in array order: refresh, reload, restart. Whatever addMenuItems returns
    // joins the inherited handler registrations.
    handlerRegistrations.addAll(contextMenu.addMenuItems(new EntityAction[]{admEntityActionFactory.createRefreshSendCommandGridAction(this),
        admEntityActionFactory.createReloadSendCommandGridAction(this), admEntityActionFactory.createRestartSendCommandGridAction(this)}));
  }
}
