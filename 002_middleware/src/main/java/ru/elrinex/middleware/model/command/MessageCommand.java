/*
 * Carries a message for the device in four optional fields (type, title, text of up to 512
 * characters, delay) and exposes them through getArgs under the same keys. Equality and hash
 * extend the base ones with these four fields, so two messages differ if any of them differ.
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
 * Message shown on the device screen.
 * Stored in command_message with discriminator value 3;
 * getCommandName reports it as "message".
 */
@Entity
@DiscriminatorValue("3")
@JsonTypeName("3")
@Table(name = "command_message")
public class MessageCommand extends Command {

	public static final String COMMAND_NAME = "message";

	@Column
	protected String type;
	@Column
	protected String title;
	@Column(length = 512)
	protected String text;
	@Column
	protected Integer delay;

	public MessageCommand() {
	}

	/**
	 * Typed copy: takes the base state plus all four message fields.
	 */
	public MessageCommand(MessageCommand command) {
		super(command);
		this.type = command.type;
		this.title = command.title;
		this.text = command.text;
		this.delay = command.delay;
	}

	/**
	 * Copies only base state; type, title, text and delay stay null in the result.
	 */
	public MessageCommand(Command command) {
		super(command);
	}

	@Override
	public String getCommandName() {
		return COMMAND_NAME;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Integer getDelay() {
		return delay;
	}

	public void setDelay(Integer delay) {
		this.delay = delay;
	}

	@Override
	public Map<String, String> getArgs() {
		// Built fresh per call; each field goes under its own name, and nulls are handed to putArg
		// like any other value.
		Map<String, String> args = new HashMap<>();
		putArg(args, "type", type);
		putArg(args, "title", title);
		putArg(args, "text", text);
		putArg(args, "delay", delay);
		return args;
	}

	@Override
	public boolean equals(Object o) {
		if (!super.equals(o))
			return false;
		// Only reached after super.equals returned true, so the cast depends on that check having
		// ruled out other classes.
		MessageCommand command = (MessageCommand) o;
		return Objects.equals(type, command.type) && Objects.equals(title, command.title) && Objects.equals(text, command.text) && Objects.equals(delay, command.delay);
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), type, title, text, delay);
	}

	@Override
	public String toString() {
		// text is not part of the string.
		return "MessageCommand{type=" + type + ", title=" + title + ", delay=" + delay + ", command=" + super.toString() + '}';
	}
}
