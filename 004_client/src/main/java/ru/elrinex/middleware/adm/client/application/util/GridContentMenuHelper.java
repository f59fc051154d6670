/*
 * Builds the command submenu of a grid's context menu from actions made by the entity action
 * factory. The class holds no state. Its type parameters only make the grid presenter and the
 * factory agree on the entity, id, resource and editor types.
 */
package ru.elrinex.middleware.adm.client.application.util;

import com.google.gwt.event.shared.HandlerRegistration;
import com.google.inject.Inject;

import java.util.Collection;

import ru.elrinex.gxt.client.action.EntityAction;
import ru.elrinex.gxt.client.ui.grid.menu.GridContextMenu;
import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.adm.client.action.AdmEntityActionFactory;

/**
 * Fills grid context menus with the send-command actions.
 */
public class GridContentMenuHelper<T, ID, R extends AbstractCrudResource<T, ID>, E extends AbstractEditorPresenter<T, ID, R>> {

    /**
     * There is nothing to inject; the annotation lets instances be provided by injection.
     */
    @Inject
    public GridContentMenuHelper() {
    }

    /**
     * Adds the refresh channel list, reload and restart commands for the grid's selection to the
     * given submenu. The returned registrations are to be released with the grid's handlers.
     */
    public Collection<HandlerRegistration> createCommandsSubMenu(GridContextMenu commandSubmenu,
                                                                 AbstractGridPresenter<T, ID, R, E> gridPresenter,
                                                                 AdmEntityActionFactory<T, ID, R, E> admEntityActionFactory) {
        // All three actions are made from the same grid presenter. The registrations that
        // addMenuItems returns are handed straight back for the caller to keep.
        return commandSubmenu.addMenuItems(new EntityAction[]{
                admEntityActionFactory.createRefreshSendCommandGridAction(gridPresenter),
                admEntityActionFactory.createReloadSendCommandGridAction(gridPresenter),
                admEntityActionFactory.createRestartSendCommandGridAction(gridPresenter)});
    }
}
