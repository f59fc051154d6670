/*
 * Creates device command objects and copies them for individual devices. createCommand maps a
 * requested class to one of the no-argument factories. Each factory builds the concrete command,
 * sets its own fields, and then stamps the post time and ttl through updateCommandDates(postTime,
 * ttl). copy attaches a device to a command and then replaces it with a copy-constructed instance
 * of the matching subtype.
 */
package ru.elrinex.middleware.util;

import java.util.Date;

import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.command.Command;
import ru.elrinex.middleware.model.command.GetLogsCommand;
import ru.elrinex.middleware.model.command.GetScreenshotCommand;
import ru.elrinex.middleware.model.command.MessageCommand;
import ru.elrinex.middleware.model.command.RefreshChannelListCommand;
import ru.elrinex.middleware.model.command.ReloadCommand;
import ru.elrinex.middleware.model.command.RestartCommand;
import ru.elrinex.middleware.model.command.StartApplicationCommand;
import ru.elrinex.middleware.model.command.StartVncReverseCommand;
import ru.elrinex.middleware.model.command.SwitchToChannelCommand;

public class CommandFactory {
	
	/**
	 * Matches on canonical names instead of Class identity. Only five command types are handled,
	 * and any other class, for example GetLogsCommand, returns null. A null clazz, or a local or
	 * anonymous class whose canonical name is null, throws NullPointerException here.
	 */
	public static Command createCommand (Class<?> clazz) {
		Command command = null;
		
		String canonicalName = clazz.getCanonicalName();
		if (canonicalName.equals(MessageCommand.class.getCanonicalName())) {
			command = createMessageCommand();
		} else if (canonicalName.equals(RefreshChannelListCommand.class.getCanonicalName())) {
			command = createRefreshChannelListCommand();
		} else if (canonicalName.equals(ReloadCommand.class.getCanonicalName())) {
			command = createReloadCommand();
		} else if (canonicalName.equals(RestartCommand.class.getCanonicalName())) {
			command = createRestartCommand();
		} else if (canonicalName.equals(SwitchToChannelCommand.class.getCanonicalName())) {
			command = createSwitchToChannelCommand();
		}
		
		return command;
	}
	
	public static Command createRefreshChannelListCommand () {
		return createRefreshChannelListCommand(null);
	}
	
	/**
	 * The single date becomes the post time and ttl is left null.
	 */
	public static Command createRefreshChannelListCommand (Date postDate) {
		return createRefreshChannelListCommand(null, postDate);
	}
	
	/**
	 * Parameters come in (ttl, postTime) order and are passed swapped to updateCommandDates. The
	 * message and switch-channel factories take (postTime, ttl) instead, so check each signature
	 * before passing dates.
	 */
	public static Command createRefreshChannelListCommand (Date ttl, Date postTime) {
		Command command = new RefreshChannelListCommand();
		command.updateCommandDates(postTime, ttl);
		return command;
	}	
	
	public static Command createReloadCommand () {
		return createReloadCommand(null, null);
	}
	
	public static Command createReloadCommand (Date ttl, Date postTime) {
		Command command = new ReloadCommand();
		command.updateCommandDates(postTime, ttl);
		return command;
	}
	
	/**
	 * Defaults are the NOTIFY type name, no title or text, a delay of 10, and no dates.
	 */
	public static Command createMessageCommand () {
		return createMessageCommand(
				MessageCommandType.NOTIFY.getName(), null, null, Integer.valueOf(10), null, null);
	}
	
	public static Command createMessageCommand (
			String type, String title, String text, Integer delay, Date postTime, Date ttl) {
		// The object is created as a MessageCommand, so each of the following casts always
		// succeeds.
		Command command = new MessageCommand();
		((MessageCommand)command).setType(type);
		((MessageCommand)command).setTitle(title);
		((MessageCommand)command).setText(text);
		((MessageCommand)command).setDelay(delay);
		command.updateCommandDates(postTime, ttl);
		return command;
	}
	
	public static Command createSwitchToChannelCommand () {
		return createSwitchToChannelCommand(null, null, null);
	}
	
	/**
	 * Unlike the refresh, reload and restart factories, this one takes postTime before ttl.
	 */
	public static Command createSwitchToChannelCommand (Channel channel, Date postTime, Date ttl) {
		Command command = new SwitchToChannelCommand();
		((SwitchToChannelCommand)command).setChannel(channel);
		command.updateCommandDates(postTime, ttl);
		return command;
	}
	
	public static Command createRestartCommand() {
		return createRestartCommand(null, null);
	}
	
	/**
	 * Same (ttl, postTime) order as the reload factory.
	 */
	public static Command createRestartCommand(Date ttl, Date postTime) {
		Command command = new RestartCommand();
		command.updateCommandDates(postTime, ttl);
		return command;
	}
	
	/**
	 * setDevice runs on the caller's object before copying, so the argument itself is changed. A
	 * subtype that matches none of the branches is returned as that same object with the device
	 * set, not as a copy.
	 */
	public static Command copy (Command command, Device device) {
		command.setDevice(device);
		
		if(command instanceof RefreshChannelListCommand){
			command = new RefreshChannelListCommand((RefreshChannelListCommand)command);
		}
		else if(command instanceof ReloadCommand){
			command = new ReloadCommand((ReloadCommand)command);
		}
		else if(command instanceof MessageCommand){
			command = new MessageCommand((MessageCommand)command);
		}
		else if(command instanceof RestartCommand){
			command = new RestartCommand((RestartCommand)command);
		}
		else if(command instanceof GetLogsCommand){
			command = new GetLogsCommand((GetLogsCommand)command);
		}
		else if(command instanceof GetScreenshotCommand){
			command = new GetScreenshotCommand((GetScreenshotCommand)command);
		}
		else if(command instanceof SwitchToChannelCommand){
			command = new SwitchToChannelCommand((SwitchToChannelCommand)command);
		}
		else if(command instanceof StartVncReverseCommand){
			command = new StartVncReverseCommand((StartVncReverseCommand)command);
		}
		else if(command instanceof StartApplicationCommand){
			command = new StartApplicationCommand((StartApplicationCommand)command);
		}
		
		return command;
	}
	
}
