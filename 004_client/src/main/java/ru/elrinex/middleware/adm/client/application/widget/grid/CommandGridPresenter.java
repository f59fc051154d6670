/*
 * Lists commands for one parent entity, a device or an account, sorted by id in descending order.
 * Its toolbar holds only a send-command menu button and the delete button. When bound, the
 * presenter registers one selection handler per command class in that menu; choosing an item
 * creates a command of that class and opens it in an editor, and decorateEditorPresenter hands the
 * editor the grid's parent entity. filterGridByParentEntity must be called to scope the grid: it
 * installs a before-load handler that adds a deviceId or accountId filter to every load, and then
 * reloads.
 */
package ru.elrinex.middleware.adm.client.application.widget.grid;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;
import com.sencha.gxt.data.shared.SortDir;
import com.sencha.gxt.data.shared.SortInfo;
import com.sencha.gxt.data.shared.SortInfoBean;
import com.sencha.gxt.data.shared.loader.FilterConfig;
import com.sencha.gxt.widget.core.client.button.TextButton;
import com.sencha.gxt.widget.core.client.menu.Item;

import java.util.ArrayList;
import java.util.Set;

import ru.elrinex.gxt.client.data.loader.LoadConfig;
import ru.elrinex.gxt.client.data.loader.LoadConfigBean;
import ru.elrinex.gxt.client.data.loader.RestPagingLoader;
import ru.elrinex.gxt.client.dispatch.rest.RestProxy;
import ru.elrinex.gxt.client.util.FilterConfigFactory;
import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridViewWithUiHandlers;
import ru.elrinex.middleware.adm.client.application.ui.form.SendCommandMenu;
import ru.elrinex.middleware.adm.client.application.ui.grid.CommandGrid;
import ru.elrinex.middleware.adm.client.application.widget.editor.command.CommandEditorPresenter;
import ru.elrinex.middleware.adm.client.application.widget.gridhandlers.CommandGridUiHandlers;
import ru.elrinex.middleware.adm.client.data.properties.CommandProperties;
import ru.elrinex.middleware.adm.client.resources.icon.AdmIconResources;
import ru.elrinex.middleware.api.admin.resource.CommandResource;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.command.Command;
import ru.elrinex.middleware.model.command.StartVncReverseCommand;

public class CommandGridPresenter extends
        AbstractGridPresenter<Command, Integer, CommandResource, CommandEditorPresenter>
        implements CommandGridUiHandlers {

    /**
     * The command grid's view, with its toolbar rebuilt around the send-command menu.
     */
    static class View extends AbstractGridViewWithUiHandlers<Command, Integer, CommandGrid, CommandGridUiHandlers> {

        TextButton openSendCommandMenuButton;

        CommandGrid commandGrid;

        SendCommandMenu sendCommandMenu;

        @Inject
        public View(CommandGrid grid,
                    TextButton openSendCommandMenuButton,
                    SendCommandMenu sendCommandMenu) {
            super(grid);
            this.openSendCommandMenuButton = openSendCommandMenuButton;
            this.sendCommandMenu = sendCommandMenu;
            // Menu items are filled in inside the constructor, so the full set of command classes
            // exists before the presenter binds and reads it.
            sendCommandMenu.addCommandPresentMenuItems();
            commandGrid = grid;
            // Clears the toolbar buttons added by the base view, then puts back only the
            // send-command button and delete.
            topToolBar.clear();
            topToolBar.add(this.openSendCommandMenuButton);
            topToolBar.add(deleteButton);
            openSendCommandMenuButton.setMenu(sendCommandMenu);
        }

        /**
         * Method injection runs after the constructor has stored the button, so the icon is set on
         * the same button that was added to the toolbar.
         */
        @Inject
        public void setAdmIconResources(AdmIconResources admIconResources){
            openSendCommandMenuButton.setIcon(admIconResources.command());
        }

        public CommandGrid getCommandGrid() {
            return commandGrid;
        }

        /**
         * The menu's item map is keyed by command class; onBind iterates these keys to register
         * handlers.
         */
        public Set<Class<? extends Command>> getSendCommandMenuItems() {
            return sendCommandMenu.getMenuItems().keySet();
        }

        public void disableSendCommandMenuItem(Class<? extends Command> itemClass) {
            sendCommandMenu.disableMenuItems(itemClass);
        }

        public HandlerRegistration addSelectionHandler(SelectionHandler<Item> sendCommandMenuSelectionHandler,
                                                       Class<? extends Command> commandClass) {
            return sendCommandMenu.addSelectionHandler(sendCommandMenuSelectionHandler, commandClass);
        }
    }

    @Inject
    public CommandGridPresenter(EventBus eventBus,
                                View view,
                                ResourceDelegate<CommandResource> resourceDelegate,
                                CommandProperties properties) {

        // Registers itself as the view's UI handlers.
        super(eventBus, view, Command.class, resourceDelegate, properties);
        ((View) getView()).setUiHandlers(this);
    }

    @Override
    protected RestPagingLoader<Command, Integer, CommandResource> createRestPagingLoader() {
        LoadConfig loadConfig = new LoadConfigBean();
        // The initial load sorts by the id property path in descending order.
        SortInfoBean sortInfo = new SortInfoBean(propertyAccess.id().getPath(), SortDir.DESC);
        ArrayList<SortInfo> sortList = new ArrayList<>();
        sortList.add(sortInfo);
        loadConfig.setSortInfo(sortList);
        return new RestPagingLoader<>(new RestProxy<>(resourceDelegate), loadConfig);
    }

    @Override
    protected void onBind() {
        super.onBind();

        /*
            add a handler for each send command menu item, keyed by command class
         */
        Set<Class<? extends Command>> commandClasses = ((CommandGridPresenter.View) getView()).getSendCommandMenuItems();
        // Each command class gets its own handler, and the lambda captures that class so the
        // selected item creates an instance of the matching subtype.
        for (Class<? extends Command> commandClass : commandClasses) {
            registerHandler(((CommandGridPresenter.View) getView()).addSelectionHandler(event -> {
                // entityClassFactory builds an empty command of the selected class, and addEntity
                // opens it in a command editor.
                Command command = entityClassFactory.create(commandClass);
                CommandEditorPresenter editor = addEntity(command);
            }, commandClass));
        }
    }

    @Override
    protected void preLoad() {
        /*
            no action needed, filtering is done with event handler (BeforeLoadHandler)
         */
    }

    /**
     * Exposes the grid so that filterGridByParentEntity can reach its loader.
     */
    public CommandGrid getCommandGrid() {
        return ((View) getView()).getCommandGrid();
    }

    @Override
    public void decorateEditorPresenter(CommandEditorPresenter editorPresenter) {
        // Every editor opened from this grid receives the grid's parent entity, so new commands
        // are tied to the same device or account.
        editorPresenter.setParentEntity(getParentEntity());
    }

    /**
     * The reverse VNC command stays available only when the parent is a Device whose websocket is
     * connected (an unknown state counts as not connected). The class check comes first, so
     * non-Device parents are never cast to Device.
     */
    public void filterGridByParentEntity(Object parentEntity) {
        if (getParentEntityClass() != Device.class || !Boolean.TRUE.equals(((Device)parentEntity).getWsConnected())) {
            ((View) getView()).disableSendCommandMenuItem(StartVncReverseCommand.class);
        }
        // Runs before every load: a Device parent with id 42 adds the filter deviceId = "42", an
        // Account parent adds an accountId filter instead, and any other parent class adds no
        // filter, so that load runs unfiltered and only a warning is logged.
        registerHandler(getCommandGrid().getLoader().addBeforeLoadHandler(event -> {
            FilterConfig filterConfig = null;
            if (getParentEntityClass() == Device.class) {
                filterConfig = FilterConfigFactory.createFilterConfig("deviceId", "=", String.valueOf(((Device)parentEntity).getId()), "");
            } else if (getParentEntityClass() == Account.class) {
                filterConfig = FilterConfigFactory.createFilterConfig("accountId", "=", String.valueOf(((Account)parentEntity).getId()), "");
            }
            if (filterConfig != null) {
                ((LoadConfig) event.getLoadConfig()).getFilters().add(filterConfig);
            } else {
                GWT.log("WARNING: type of parentEntity not supported");
            }
        }));
        // Reloads at once so the new filter applies straight away instead of waiting for the next
        // load.
        reloadData();
    }

}
