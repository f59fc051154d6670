/*
 * Points the device at a channel held as a many-to-one link; getArgs sends only the channel id
 * under channel_id, and equality compares the linked Channel objects themselves.
 */
package ru.elrinex.middleware.model.command;

import com.fasterxml.jackson.annotation.JsonTypeName;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import ru.elrinex.middleware.model.Channel;

/**
 * Switches the device to a channel.
 * Stored in command_switch_to_channel with discriminator value 5;
 * getCommandName reports it as "switch_channel".
 */
@Entity
@DiscriminatorValue("5")
@JsonTypeName("5")
@Table(name = "command_switch_to_channel")
public class SwitchToChannelCommand extends Command {

	public static final String COMMAND_NAME = "switch_channel";

	/**
	 * A reference to a Channel row rather than a copy of its data, so a loaded command sees the
	 * channel as it is stored at load time.
	 */
	@ManyToOne
	@JoinColumn
	protected Channel channel;

	public SwitchToChannelCommand() {
	}

	public SwitchToChannelCommand(SwitchToChannelCommand command) {
		super(command);
		// Shares the same Channel instance with the source command rather than copying it.
		this.channel = command.channel;
	}

	public SwitchToChannelCommand(Command command) {
		super(command);
	}

	@Override
	public String getCommandName() {
		return COMMAND_NAME;
	}

	public Channel getChannel() {
		return channel;
	}

	public void setChannel(Channel channel) {
		this.channel = channel;
	}

	@Override
	public Map<String, String> getArgs() {
		Map<String, String> args = new HashMap<>();
		// Guards null: with no channel the value for channel_id is null instead of an exception.
		putArg(args, "channel_id", channel == null ? null : channel.getId());
		return args;
	}

	@Override
	public boolean equals(Object o) {
		if (!super.equals(o))
			return false;
		SwitchToChannelCommand command = (SwitchToChannelCommand) o;
		// Uses Channel.equals, so the result depends on how Channel defines equality.
		return Objects.equals(channel, command.channel);
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), channel);
	}

	@Override
	public String toString() {
		return "SwitchToChannelCommand{channel=" + channel + ", command=" + super.toString() + '}';
	}
}
