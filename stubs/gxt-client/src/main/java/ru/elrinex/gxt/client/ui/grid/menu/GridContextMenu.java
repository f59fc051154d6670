// Stand-in of the maker's GXT client library (ru.elrinex.gxt.client), written from its callers in the admin client.
package ru.elrinex.gxt.client.ui.grid.menu;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.google.gwt.event.shared.HandlerRegistration;
import com.sencha.gxt.widget.core.client.menu.Menu;
import com.sencha.gxt.widget.core.client.menu.MenuItem;
import com.sencha.gxt.widget.core.client.menu.SeparatorMenuItem;

import ru.elrinex.gxt.client.action.EntityAction;

/**
 * Context menu of a grid whose items run entity actions.
 */
public class GridContextMenu extends Menu {

    public GridContextMenu() {
    }

    public void addSeparator() {
        add(new SeparatorMenuItem());
    }

    /**
     * Adds an item that runs the action; removing the registration removes the item.
     */
    public HandlerRegistration addMenuItem(final EntityAction action) {
        final MenuItem item = new MenuItem(action.getTextName());
        final HandlerRegistration selection = item.addSelectionHandler(event -> action.execute());
        add(item);
        return () -> {
            selection.removeHandler();
            remove(item);
        };
    }

    public Collection<HandlerRegistration> addMenuItems(EntityAction[] actions) {
        List<HandlerRegistration> registrations = new ArrayList<HandlerRegistration>();
        for (EntityAction action : actions) {
            registrations.add(addMenuItem(action));
        }
        return registrations;
    }

    public MenuItem addMenuItem(String text, Menu submenu) {
        MenuItem item = new MenuItem(text);
        item.setSubMenu(submenu);
        add(item);
        return item;
    }
}
