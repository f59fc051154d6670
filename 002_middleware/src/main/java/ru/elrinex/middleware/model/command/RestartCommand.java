/*
 * Restart request with no payload: no fields beyond Command, and getArgs returns a new empty map
 * every time.
 */
package ru.elrinex.middleware.model.command;

import com.fasterxml.jackson.annotation.JsonTypeName;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Restarts the device.
 * Stored in command_restart with discriminator value 4;
 * getCommandName reports it as "restart".
 */
@Entity
@DiscriminatorValue("4")
@JsonTypeName("4")
@Table(name = "command_restart")
public class RestartCommand extends Command {

	public static final String COMMAND_NAME = "restart";

	public RestartCommand() {
	}

	public RestartCommand(RestartCommand command) {
		super(command);
	}

	/**
	 * Any Command can seed it, since there is nothing of its own to copy.
	 */
	public RestartCommand(Command command) {
		super(command);
	}

	@Override
	public String getCommandName() {
		return COMMAND_NAME;
	}

	@Override
	public Map<String, String> getArgs() {
		return new HashMap<>();
	}

	@Override
	public String toString() {
		// Prints as RestartCommand{command=...} around the base description.
		return "RestartCommand{" + "command=" + super.toString() + '}';
	}
}
