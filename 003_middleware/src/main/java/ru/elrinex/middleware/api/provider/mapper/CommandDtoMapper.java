package ru.elrinex.middleware.api.provider.mapper;

import org.mapstruct.InheritInverseConfiguration;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;

import ru.elrinex.middleware.api.providerapi.dto.CommandDto;
import ru.elrinex.middleware.api.providerapi.dto.MessageCommandDto;
import ru.elrinex.middleware.model.command.Command;
import ru.elrinex.middleware.model.command.MessageCommand;

/**
 * Dispatches on the runtime subtype to the typed overloads below: a MessageCommand to its own, any
 * other command to a plain CommandDto. Only MessageCommandDto is mapped back.
 */
public interface CommandDtoMapper extends AbstractMapper<Command, CommandDto> {

    @Override
    @Mapping(source = "postTime", target = "post_time")
    default CommandDto to(Command item) {
        if (item instanceof MessageCommand) {
            return to((MessageCommand) item);
        }
        return toCommandDto(item);
    }

    @Override
    @InheritInverseConfiguration
    default Command from(CommandDto item) {
        if (item instanceof MessageCommandDto) {
            return from((MessageCommandDto) item);
        }
        throw new ClassCastException("No rule to map " + item.getClass().getName());
    }

    MessageCommandDto to(MessageCommand item);

    MessageCommand from(MessageCommandDto item);

    CommandDto toCommandDto(Command item);

    @Override
    void updateFromDto(CommandDto src, @MappingTarget Command dst);
}
