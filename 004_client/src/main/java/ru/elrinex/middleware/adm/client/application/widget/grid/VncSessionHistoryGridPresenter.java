/*
 * Shows VNC session history records in a grid and offers a close-connection action on both a
 * toolbar button and the row context menu. The nested view replaces the inherited toolbar contents
 * with the close button and then the delete button. The presenter keeps its own typed reference to
 * that view so that onBind can reach the close button. Each action instance is given the
 * presenter, the resource delegate and the messages. Rows are reloaded on every reveal and
 * whenever an update event arrives.
 */
package ru.elrinex.middleware.adm.client.application.widget.grid;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.event.EntityModifiedEvent;
import ru.elrinex.gxt.client.ui.ActionTextButton;
import ru.elrinex.gxt.client.ui.grid.menu.GridContextMenu;
import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridView;
import ru.elrinex.middleware.adm.client.action.grid.CloseVncConnectionAction;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.application.ui.grid.VncSessionHistoryGrid;
import ru.elrinex.middleware.adm.client.application.widget.editor.vnc_session_history.VncSessionHistoryEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.VncSessionHistoryProperties;
import ru.elrinex.middleware.adm.client.resources.icon.AdmIconResources;
import ru.elrinex.middleware.api.admin.resource.VncSessionHistoryResource;
import ru.elrinex.middleware.model.VncSessionHistory;

public class VncSessionHistoryGridPresenter extends
        AbstractGridPresenter<VncSessionHistory, Integer, VncSessionHistoryResource, VncSessionHistoryEditorPresenter> {
    static class View extends AbstractGridView<VncSessionHistory, Integer, VncSessionHistoryGrid> {
        ActionTextButton closeSessionMenuButton;

        @Inject
        public View(VncSessionHistoryGrid grid, ActionTextButton button) {
            super(grid);
            closeSessionMenuButton = button;
            // Clearing first drops whatever the base view put on the top toolbar, so only these
            // two buttons remain, in this order.
            topToolBar.clear();
            topToolBar.add(closeSessionMenuButton);
            topToolBar.add(deleteButton);
        }

        /**
         * Setter injection runs after the constructor, so the button field is already assigned
         * when its icon is set here.
         */
        @Inject
        public void setAdmIconResources(AdmIconResources iconResources) {
            closeSessionMenuButton.setIcon(iconResources.disconnected());
        }

        public ActionTextButton getCloseSessionMenuButton() {
            return closeSessionMenuButton;
        }
    }

    /**
     * Typed copy of the view also passed to super, kept because the close-session button is only
     * reachable through this subclass type.
     */
    private View view;
    private AdmMessages messages;

    @Inject
    public VncSessionHistoryGridPresenter(EventBus eventBus, View view, AdmMessages messages,
                                          ResourceDelegate<VncSessionHistoryResource> resourceDelegate,
                                          VncSessionHistoryProperties properties) {
        super(eventBus, view, VncSessionHistory.class, resourceDelegate, properties);
        this.view = view;
        this.messages = messages;
    }

    @Override
    protected void onReveal() {
        super.onReveal();
        // Reloading on every reveal means sessions opened or closed while the grid was hidden show
        // up when it returns.
        reloadData();
    }

    @Override
    protected void onBind() {
        super.onBind();
        // The returned registration goes to GWTP's registerHandler, so the toolbar action's
        // handler is removed together with the presenter's other handlers when it is unbound.
        registerHandler(view.getCloseSessionMenuButton().addAction(
                new CloseVncConnectionAction(this, resourceDelegate, messages, messages.contextMenu_closeVnc())
        ));
    }

    @Override
    protected void makeContextMenu() {
        // The base menu is built first; the separator then sets its entries apart from the
        // close-connection item added after it.
        super.makeContextMenu();
        GridContextMenu gridContextMenu = view.getGridContextMenu();
        gridContextMenu.addSeparator();
        // The menu item's registration is kept in the inherited handlerRegistrations list rather
        // than passed to registerHandler as in onBind.
        handlerRegistrations.add(
                gridContextMenu.addMenuItem(
                        new CloseVncConnectionAction(this, resourceDelegate, messages, messages.contextMenu_closeVnc())
                )
        );
    }

    @Override
    public void onEntityModified(EntityModifiedEvent<VncSessionHistory> event) {
        // An UPDATED event triggers a full reload from the server instead of the base handling;
        // every other action falls through to the superclass.
        if (event.getAction().equals(EntityModifiedEvent.Action.UPDATED)) {
            reloadData();
        } else {
            super.onEntityModified(event);
        }
    }
}
