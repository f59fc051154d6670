/*
 * Menu with one item per media server subclass, holding a map from each class to its item so that
 * callers can relabel items or attach selection handlers by class. Items exist only after
 * addMenuItems or addPresentMenuItems has run. The per-class methods look items up in the shared
 * map, so they depend on that call having been made first.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.inject.Inject;
import com.sencha.gxt.widget.core.client.menu.Item;
import com.sencha.gxt.widget.core.client.menu.Menu;
import com.sencha.gxt.widget.core.client.menu.MenuItem;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.elrinex.gxt.client.util.EntityClassFactory;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.model.media.FlussonicMediaServer;
import ru.elrinex.middleware.model.media.HttpMediaServer;
import ru.elrinex.middleware.model.media.MediaServer;
import ru.elrinex.middleware.model.media.MulticastMediaServer;

public class MediaServerMenu extends Menu {

  AdmMessages messages;
  EntityClassFactory entityClassFactory;

  /**
   * Keyed by class. Adding the same class twice replaces its map entry, but both items stay in the
   * menu.
   */
  private Map<Class<? extends MediaServer>, MenuItem> menuItems = new HashMap<>();

  @Inject
  public MediaServerMenu(AdmMessages messages,
      EntityClassFactory entityClassFactory) {
    super();

    this.messages = messages;
    this.entityClassFactory = entityClassFactory;
  }

  /**
   * Fixed list of three subclasses, in the order their items appear in the menu.
   */
  public List<Class<? extends MediaServer>> getPresentMenuItems() {
    return Arrays.asList(
        HttpMediaServer.class,
        FlussonicMediaServer.class,
        MulticastMediaServer.class);
  }

  public void addPresentMenuItems() {
    addMenuItems(getPresentMenuItems());
  }

  public void addMenuItems(List<Class<? extends MediaServer>> mediaServerClasses) {
    for (Class<? extends MediaServer> clazz : mediaServerClasses) {
      final MenuItem menuItem = new MenuItem();
      // The label comes from the messages bundle, keyed by the class's fully qualified name.
      menuItem.setText(messages
          .media_mediaServerTypeOfClassName(clazz.getName()));
      // Recording the item here is what lets setText and addSelectionHandler find it later by
      // class.
      menuItems.put(clazz, menuItem);
      add(menuItem);
    }
  }

  public void setText(String text, Class<? extends MediaServer> mediaServerClasses) {
    // If no item was added for this class, get returns null and the call throws a
    // NullPointerException.
    menuItems.get(mediaServerClasses).setText(text);
  }

  public Map<Class<? extends MediaServer>, MenuItem> getMenuItems() {
    return menuItems;
  }

  /**
   * Adds the handler only to the item for the given class, not to the whole menu. It throws a
   * NullPointerException if that class has no item.
   */
  public HandlerRegistration addSelectionHandler(SelectionHandler<Item> event,
      Class<? extends MediaServer> mediaServerClasses) {

    return menuItems.get(mediaServerClasses).addSelectionHandler(event);
  }
}
