/*
 * Argument-free screenshot request: the class adds no fields to Command, and getArgs returns an
 * empty map on every call.
 */
package ru.elrinex.middleware.model.command;

import com.fasterxml.jackson.annotation.JsonTypeName;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Asks the device to upload a screenshot.
 * Stored in command_get_screenshot with discriminator value 7;
 * getCommandName reports it as "get_screenshot".
 */
@Entity
@DiscriminatorValue("7")
@JsonTypeName("7")
@Table(name = "command_get_screenshot")
public class GetScreenshotCommand extends Command {

	public static final String COMMAND_NAME = "get_screenshot";

	public GetScreenshotCommand() {
	}

	public GetScreenshotCommand(GetScreenshotCommand command) {
		super(command);
	}

	/**
	 * Copies only what the base constructor copies; since the class has no own fields, nothing is
	 * lost.
	 */
	public GetScreenshotCommand(Command command) {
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
		// Wraps the base description, giving e.g. GetScreenshotCommand{command=...}.
		return "GetScreenshotCommand{" + "command=" + super.toString() + '}';
	}
}
