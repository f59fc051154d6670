/*
 * Converts commands between the domain model and the provider API DTOs as the Spring bean behind
 * CommandDtoMapper. Going out, a MessageCommand gets its own DTO with its message fields. Any
 * other command goes through toCommandDto, which adds the application or the channel id only for
 * the subtypes that carry one. Coming in, only a MessageCommandDto is built into a new command,
 * while updateFromDto copies onto an existing command just the fields every command has. The
 * injected converters turn devices, channels and dates into ids and strings, and each outgoing
 * mapping ends with afterMapping on the finished DTO.
 */
package ru.elrinex.middleware.api.provider.mapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.api.provider.mapper.util.ChannelIdConverter;
import ru.elrinex.middleware.api.provider.mapper.util.DateMapper;
import ru.elrinex.middleware.api.provider.mapper.util.DeviceIdConverter;
import ru.elrinex.middleware.api.providerapi.dto.CommandDto;
import ru.elrinex.middleware.api.providerapi.dto.MessageCommandDto;
import ru.elrinex.middleware.model.command.Command;
import ru.elrinex.middleware.model.command.MessageCommand;
import ru.elrinex.middleware.model.command.StartApplicationCommand;
import ru.elrinex.middleware.model.command.SwitchToChannelCommand;

/**
 * Spring bean behind CommandDtoMapper. The interface's default to and from methods call the
 * MessageCommand overloads and toCommandDto implemented here.
 */
@Component
public class CommandDtoMapperImpl implements CommandDtoMapper {

    /**
     * Field-injected by Spring, so the three converters are null until the bean is wired, and an
     * instance made with new would fail on its first conversion.
     */
    @Autowired
    private DeviceIdConverter deviceIdConverter;
    @Autowired
    private DateMapper dateMapper;
    @Autowired
    private ChannelIdConverter channelIdConverter;

    @Override
    public MessageCommandDto to(MessageCommand item) {
        // A null command maps to a null DTO, not an empty one.
        if (item == null) {
            return null;
        }

        MessageCommandDto messageCommandDto = new MessageCommandDto();

        messageCommandDto.id = item.getId();
        messageCommandDto.command = item.getCommandName();
        messageCommandDto.device = deviceIdConverter.toId(item.getDevice());
        messageCommandDto.ttl = dateMapper.convertToString(item.getTtl());
        messageCommandDto.post_time = dateMapper.convertToString(item.getPostTime());
        messageCommandDto.readed = dateMapper.convertToString(item.getReaded());
        messageCommandDto.created = dateMapper.convertToString(item.getCreated());
        messageCommandDto.type = item.getType();
        messageCommandDto.title = item.getTitle();
        messageCommandDto.text = item.getText();
        messageCommandDto.delay = item.getDelay();

        // Called only after every field is set, so it receives the complete DTO together with its
        // source.
        afterMapping(item, messageCommandDto);
        return messageCommandDto;
    }

    /**
     * Any command but a message: the fields every command has, its name, and the application or
     * the channel of the commands that have one.
     */
    @Override
    public CommandDto toCommandDto(Command item) {
        CommandDto commandDto = new CommandDto();

        commandDto.id = item.getId();
        commandDto.command = item.getCommandName();
        commandDto.device = deviceIdConverter.toId(item.getDevice());
        commandDto.ttl = dateMapper.convertToString(item.getTtl());
        commandDto.post_time = dateMapper.convertToString(item.getPostTime());
        commandDto.readed = dateMapper.convertToString(item.getReaded());
        commandDto.created = dateMapper.convertToString(item.getCreated());
        // The two instanceof checks are independent: a command that is neither type leaves
        // application and channel unset, and the channel goes out as its id, not the object.
        if (item instanceof StartApplicationCommand) {
            commandDto.application = ((StartApplicationCommand) item).getApplication();
        }
        if (item instanceof SwitchToChannelCommand) {
            commandDto.channel = channelIdConverter.toId(((SwitchToChannelCommand) item).getChannel());
        }

        afterMapping(item, commandDto);
        return commandDto;
    }

    @Override
    public MessageCommand from(MessageCommandDto item) {
        if (item == null) {
            return null;
        }

        MessageCommand messageCommand = new MessageCommand();

        // Builds a fresh MessageCommand for the caller; nothing is looked up or reused by id here.
        messageCommand.setId(item.id);
        messageCommand.setDevice(deviceIdConverter.fromId(item.device));
        messageCommand.setTtl(dateMapper.convertToDate(item.ttl));
        messageCommand.setPostTime(dateMapper.convertToDate(item.post_time));
        messageCommand.setReaded(dateMapper.convertToDate(item.readed));
        messageCommand.setCreated(dateMapper.convertToDate(item.created));
        messageCommand.setType(item.type);
        messageCommand.setTitle(item.title);
        messageCommand.setText(item.text);
        messageCommand.setDelay(item.delay);

        return messageCommand;
    }

    @Override
    public void updateFromDto(CommandDto src, Command dst) {
        // A null source leaves dst untouched. Only the fields every command has are overwritten,
        // so subtype fields such as a message's text keep their values, and a null id in src
        // replaces dst's id.
        if (src == null) {
            return;
        }

        dst.setId(src.id);
        dst.setDevice(deviceIdConverter.fromId(src.device));
        dst.setTtl(dateMapper.convertToDate(src.ttl));
        dst.setPostTime(dateMapper.convertToDate(src.post_time));
        dst.setReaded(dateMapper.convertToDate(src.readed));
        dst.setCreated(dateMapper.convertToDate(src.created));
    }
}
