/*
 * Defines the "reinit" command, which takes no arguments and is stored with discriminator 1 in its
 * own table. Its constructors copy the shared base fields from another command.
 */
package ru.elrinex.middleware.model.command;

import com.fasterxml.jackson.annotation.JsonTypeName;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@DiscriminatorValue("1")
@JsonTypeName("1")
@Table(name = "command_reload")
public class ReloadCommand extends Command {

	public ReloadCommand() {
	}

	public static final String COMMAND_NAME = "reinit";

	public ReloadCommand(ReloadCommand command) {
		super(command);
	}

	/**
	 * Builds a reload from any command, copying only the base fields.
	 */
	public ReloadCommand(Command command) {
		super(command);
	}

	@Override
	public String getCommandName() {
		return COMMAND_NAME;
	}

	@Override
	public Map<String, String> getArgs() {
		// Always returns a new, empty map.
		return new HashMap<String, String>() {};
	}

	@Override
	public String toString() {
		return "ReloadCommand{" + "command=" + super.toString() + '}';
	}

}
