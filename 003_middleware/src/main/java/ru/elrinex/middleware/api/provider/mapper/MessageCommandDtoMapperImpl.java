/*
 * Maps a MessageCommand to and from its DTO as a Spring bean, with the same field rules as the
 * MessageCommand overloads in CommandDtoMapperImpl. Going out, the injected converters turn the
 * device into an id and the dates into strings, and they reverse this coming in. to ends with
 * afterMapping, from builds a new command, and updateFromDto overwrites every mapped field of an
 * existing one.
 */
package ru.elrinex.middleware.api.provider.mapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.api.provider.mapper.util.DateMapper;
import ru.elrinex.middleware.api.provider.mapper.util.DeviceIdConverter;
import ru.elrinex.middleware.api.providerapi.dto.MessageCommandDto;
import ru.elrinex.middleware.model.command.MessageCommand;

@Component
public class MessageCommandDtoMapperImpl implements MessageCommandDtoMapper {

    /**
     * Field-injected, so both converters must be wired before any mapping runs.
     */
    @Autowired
    private DeviceIdConverter deviceIdConverter;
    @Autowired
    private DateMapper dateMapper;

    @Override
    public MessageCommandDto to(MessageCommand item) {
        // A null argument gives null, in both directions.
        if (item == null) {
            return null;
        }

        MessageCommandDto messageCommandDto = new MessageCommandDto();

        messageCommandDto.id = item.getId();
        // The command name is copied out, but neither from nor updateFromDto sets it on the
        // command.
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

        // Runs after every field is filled, so it receives the complete DTO.
        afterMapping(item, messageCommandDto);
        return messageCommandDto;
    }

    @Override
    public MessageCommand from(MessageCommandDto item) {
        if (item == null) {
            return null;
        }

        MessageCommand messageCommand = new MessageCommand();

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
    public void updateFromDto(MessageCommandDto src, MessageCommand dst) {
        // A null src is a no-op. Unlike the CommandDtoMapperImpl version, this also copies type,
        // title, text and delay, so every message field of dst is replaced.
        if (src == null) {
            return;
        }

        dst.setId(src.id);
        dst.setDevice(deviceIdConverter.fromId(src.device));
        dst.setTtl(dateMapper.convertToDate(src.ttl));
        dst.setPostTime(dateMapper.convertToDate(src.post_time));
        dst.setReaded(dateMapper.convertToDate(src.readed));
        dst.setCreated(dateMapper.convertToDate(src.created));
        dst.setType(src.type);
        dst.setTitle(src.title);
        dst.setText(src.text);
        dst.setDelay(src.delay);
    }
}
