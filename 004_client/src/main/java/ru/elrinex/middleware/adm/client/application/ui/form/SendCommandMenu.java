/*
 * Menu with one item per command class, each labelled with the command name read from the object
 * the entity class factory creates for that class. Items are kept by class in menuItems. After
 * adding items with addMenuItems or addCommandPresentMenuItems, callers use the class to attach
 * selection handlers, change a label or disable an item.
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
import ru.elrinex.middleware.model.command.Command;
import ru.elrinex.middleware.model.command.MessageCommand;
import ru.elrinex.middleware.model.command.RefreshChannelListCommand;
import ru.elrinex.middleware.model.command.ReloadCommand;
import ru.elrinex.middleware.model.command.RestartCommand;
import ru.elrinex.middleware.model.command.StartApplicationCommand;
import ru.elrinex.middleware.model.command.StartVncReverseCommand;
import ru.elrinex.middleware.model.command.SwitchToChannelCommand;

public class SendCommandMenu extends Menu
{
	AdmMessages messages;
	EntityClassFactory entityClassFactory;
	
	/**
	 * Adding the same class twice puts two items in the menu, but the map keeps only the later
	 * one. Handlers, text changes and disabling then reach that later item only.
	 */
	private Map<Class<? extends Command>, MenuItem> menuItems = new HashMap<>();
	
	@Inject
	public SendCommandMenu(
		AdmMessages messages,
		EntityClassFactory entityClassFactory
	)
	{
		this.messages = messages;
		this.entityClassFactory = entityClassFactory;
	}
	
	public List<Class<? extends Command>> getCommandPresentMenuItems()
	{
		// The menu shows items in this order, as addMenuItems walks the list front to back.
		return Arrays.asList(
			MessageCommand.class,
			RefreshChannelListCommand.class,
			ReloadCommand.class,
			StartApplicationCommand.class,
			StartVncReverseCommand.class,
			RestartCommand.class,
			SwitchToChannelCommand.class
		);
	}
	
	public void addCommandPresentMenuItems()
	{
		addMenuItems(getCommandPresentMenuItems());
	}
	
	public void addMenuItems(List<Class<? extends Command>> commandClasses)
	{
		for (Class<? extends Command> clazz : commandClasses) {
			MenuItem menuItem = new MenuItem();
			// The factory is called once per class, each time items are added.
			menuItem.setText(
				messages.commandLayout_commandButton(
					entityClassFactory.create(clazz).getCommandName()
				)
			);
			
			menuItems.put(clazz, menuItem);
			add(menuItem);
		}
	}
	
	/**
	 * The class must already have an item; for any other class get returns null and this call
	 * throws NullPointerException.
	 */
	public void setText(String text, Class<? extends Command> commandClass)
	{
		menuItems.get(commandClass).setText(text);
	}
	
	public Map<Class<? extends Command>, MenuItem> getMenuItems()
	{
		return menuItems;
	}
	
	/**
	 * Делает недоступным пункт меню команды {@code commandClass},
	 * если он существует в этом выпадающем списке.
	 *
	 * @param commandClass класс где находится информация о том, какой пункт меню отключить
	 */
	public void disableMenuItems(Class<? extends Command> commandClass)
	{
		// Unlike setText and addSelectionHandler, this method quietly ignores a class that has no
		// item.
		MenuItem menuItem = menuItems.get(commandClass);
		if (menuItem != null)
			menuItem.disable();
	}
	
	public HandlerRegistration addSelectionHandler(
		SelectionHandler<Item> event,
		Class<? extends Command> commandClass
	)
	{
		// Has the same precondition as setText. The returned registration removes only this
		// handler.
		return menuItems.get(commandClass).addSelectionHandler(event);
	}
}
