/*
 * Turns a provider API NewCommandDto into a device Command. The command name picks the Command
 * subclass, and the fields for that type are copied from the DTO. DateMapper parses the post time
 * and TTL strings, and they are set on every command. A channel id is resolved to a Channel entity
 * through ChannelIdConverter. An unknown name ends in ProviderApiIncorrectSyntaxException, which
 * answers HTTP 400.
 */
package ru.elrinex.middleware.api.provider.mapper.command;

import org.springframework.stereotype.Component;

import ru.elrinex.middleware.api.provider.exception.ProviderApiIncorrectSyntaxException;
import ru.elrinex.middleware.api.provider.mapper.util.ChannelIdConverter;
import ru.elrinex.middleware.api.provider.mapper.util.DateMapper;
import ru.elrinex.middleware.api.providerapi.dto.NewCommandDto;
import ru.elrinex.middleware.model.command.Command;
import ru.elrinex.middleware.model.command.GetLogsCommand;
import ru.elrinex.middleware.model.command.GetScreenshotCommand;
import ru.elrinex.middleware.model.command.MessageCommand;
import ru.elrinex.middleware.model.command.RefreshChannelListCommand;
import ru.elrinex.middleware.model.command.ReloadCommand;
import ru.elrinex.middleware.model.command.RestartCommand;
import ru.elrinex.middleware.model.command.StartApplicationCommand;
import ru.elrinex.middleware.model.command.SwitchToChannelCommand;
import ru.elrinex.middleware.util.CommandFactory;

/**
 * Builds the command whose COMMAND_NAME the "command" field of a new command names.
 */
@Component
public class CommandTypeCustomMapper {
    private final ChannelIdConverter channelIdConverter;
    private final DateMapper dateMapper;

    public CommandTypeCustomMapper(ChannelIdConverter channelIdConverter, DateMapper dateMapper) {
        this.channelIdConverter = channelIdConverter;
        this.dateMapper = dateMapper;
    }

    public Command toCommand(NewCommandDto dto) {
        Command command;
        // String.valueOf turns a null command into the text "null". The switch therefore doesn't
        // throw a NullPointerException, and a missing name falls through to the default branch.
        switch (String.valueOf(dto.command)) {
            case MessageCommand.COMMAND_NAME:
                // The two trailing arguments are passed as null. Dates are applied after the
                // switch, the same way for every command.
                command = CommandFactory.createMessageCommand(dto.type, dto.title, dto.text, dto.delay, null, null);
                break;
            case SwitchToChannelCommand.COMMAND_NAME:
                // By IdConverter's rule, a null or unknown channel id gives a null channel, which
                // is passed on as it is.
                command = CommandFactory.createSwitchToChannelCommand(channelIdConverter.fromId(dto.channel), null, null);
                break;
            case StartApplicationCommand.COMMAND_NAME:
                command = new StartApplicationCommand();
                ((StartApplicationCommand) command).setApplication(dto.application);
                break;
            case RefreshChannelListCommand.COMMAND_NAME:
                command = new RefreshChannelListCommand();
                break;
            case ReloadCommand.COMMAND_NAME:
                command = new ReloadCommand();
                break;
            case RestartCommand.COMMAND_NAME:
                command = new RestartCommand();
                break;
            case GetLogsCommand.COMMAND_NAME:
                command = new GetLogsCommand();
                break;
            case GetScreenshotCommand.COMMAND_NAME:
                command = new GetScreenshotCommand();
                break;
            default:
                throw new ProviderApiIncorrectSyntaxException("Unknown command: " + dto.command);
        }
        // This runs after every branch. A missing post time or TTL becomes null, while a malformed
        // one throws ProviderApiIncorrectSyntaxException before the command is returned.
        command.updateCommandDates(dateMapper.convertToDate(dto.post_time), dateMapper.convertToDate(dto.ttl));
        return command;
    }
}
