/*
 * Holds the port the device should connect back to and sends it as the port argument; a copy from
 * a plain Command leaves the port null, and equality adds the port to the base comparison.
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
 * Asks the device to connect its VNC server back to the server port.
 * Stored in command_start_vnc_reverse with discriminator value 8;
 * getCommandName reports it as "start_vnc_reverse".
 */
@Entity
@DiscriminatorValue("8")
@JsonTypeName("8")
@Table(name = "command_start_vnc_reverse")
public class StartVncReverseCommand extends Command {

	public static final String COMMAND_NAME = "start_vnc_reverse";

	/**
	 * Boxed, so an unset port is null rather than 0; no range check is made here.
	 */
	@Column
	protected Integer port;

	public StartVncReverseCommand() {
	}

	public StartVncReverseCommand(StartVncReverseCommand command) {
		super(command);
		this.port = command.port;
	}

	public StartVncReverseCommand(Command command) {
		super(command);
	}

	@Override
	public String getCommandName() {
		return COMMAND_NAME;
	}

	public Integer getPort() {
		return port;
	}

	public void setPort(Integer port) {
		this.port = port;
	}

	@Override
	public Map<String, String> getArgs() {
		Map<String, String> args = new HashMap<>();
		// The Integer is handed to putArg as is, null included.
		putArg(args, "port", port);
		return args;
	}

	@Override
	public boolean equals(Object o) {
		if (!super.equals(o))
			return false;
		// Reached only when super.equals is true; ports are compared with Objects.equals, so two
		// null ports count as equal.
		StartVncReverseCommand command = (StartVncReverseCommand) o;
		return Objects.equals(port, command.port);
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), port);
	}

	@Override
	public String toString() {
		return "StartVncReverseCommand{port=" + port + ", command=" + super.toString() + '}';
	}
}
