/*
 * Defines the refresh_channel_list command, which takes no arguments and is stored with
 * discriminator 2 in its own table. Its constructors copy the shared base fields from another
 * command of any type.
 */
package ru.elrinex.middleware.model.command;

import com.fasterxml.jackson.annotation.JsonTypeName;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@DiscriminatorValue("2")
@JsonTypeName("2")
@Table(name = "command_refresh_channel_list")
public class RefreshChannelListCommand extends Command {

	public RefreshChannelListCommand() {
	}

	public static final String COMMAND_NAME = "refresh_channel_list";

	public RefreshChannelListCommand(RefreshChannelListCommand command) {
		super(command);
	}
	
	/**
	 * Converts any command into this type, keeping only the base fields.
	 */
	public RefreshChannelListCommand(Command command) {
		super(command);
	}

	@Override
	public String getCommandName() {
		return COMMAND_NAME;
	}

	@Override
	public Map<String, String> getArgs() {
		// Returns a new, empty map on each call, so callers may fill it without touching other
		// commands.
		return new HashMap<String, String>() {};
	}

	@Override
	public String toString() {
		return "RefreshChannelListCommand{" + "command=" + super.toString() + '}';
	}

}
