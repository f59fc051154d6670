/*
 * Carries no arguments of its own: it keeps only the base Command state, and getArgs always
 * returns a new empty map.
 */
package ru.elrinex.middleware.model.command;

import com.fasterxml.jackson.annotation.JsonTypeName;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Asks the device to upload its logs.
 * Stored in command_get_logs with discriminator value 6;
 * getCommandName reports it as "get_logs".
 */
@Entity
@DiscriminatorValue("6")
@JsonTypeName("6")
@Table(name = "command_get_logs")
public class GetLogsCommand extends Command {

	public static final String COMMAND_NAME = "get_logs";

	public GetLogsCommand() {
	}

	public GetLogsCommand(GetLogsCommand command) {
		super(command);
	}

	/**
	 * Copies the base state only; with no own fields this matches the typed copy constructor.
	 */
	public GetLogsCommand(Command command) {
		super(command);
	}

	@Override
	public String getCommandName() {
		return COMMAND_NAME;
	}

	@Override
	public Map<String, String> getArgs() {
		// A fresh map per call, so callers may add to it without affecting other calls.
		return new HashMap<>();
	}

	@Override
	public String toString() {
		return "GetLogsCommand{" + "command=" + super.toString() + '}';
	}
}
