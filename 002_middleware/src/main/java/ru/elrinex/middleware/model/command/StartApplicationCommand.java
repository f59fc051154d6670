/*
 * Tells the device which application to start through one nullable application field, which
 * getArgs passes under the key application and which equals and hashCode add to the base
 * comparison.
 */
package ru.elrinex.middleware.model.command;

import com.fasterxml.jackson.annotation.JsonTypeName;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Starts an application on the device.
 * Stored in command_start_application with discriminator value 9;
 * getCommandName reports it as "start_application".
 */
@Entity
@DiscriminatorValue("9")
@JsonTypeName("9")
@Table(name = "command_start_application")
public class StartApplicationCommand extends Command {

	public static final String COMMAND_NAME = "start_application";

	/**
	 * Stored in its own nullable column; nothing here checks it before it is sent.
	 */
	@Column
	protected String application;

	public StartApplicationCommand() {
	}

	public StartApplicationCommand(StartApplicationCommand command) {
		super(command);
		this.application = command.application;
	}

	/**
	 * Copies base state only; application stays null.
	 */
	public StartApplicationCommand(Command command) {
		super(command);
	}

	@Override
	public String getCommandName() {
		return COMMAND_NAME;
	}

	public String getApplication() {
		return application;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	@Override
	public Map<String, String> getArgs() {
		Map<String, String> args = new HashMap<>();
		// Given to putArg even when null, in a fresh map per call.
		putArg(args, "application", application);
		return args;
	}

	@Override
	public boolean equals(Object o) {
		if (!super.equals(o))
			return false;
		// The cast relies on super.equals returning true only for a matching class.
		StartApplicationCommand command = (StartApplicationCommand) o;
		return Objects.equals(application, command.application);
	}

	@Override
	public int hashCode() {
		// Mixes the base hash with application, so equal commands hash alike.
		return Objects.hash(super.hashCode(), application);
	}

	@Override
	public String toString() {
		return "StartApplicationCommand{application=" + application + ", command=" + super.toString() + '}';
	}
}
