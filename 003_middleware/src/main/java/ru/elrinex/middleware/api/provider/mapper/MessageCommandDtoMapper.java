/*
 * Declares the two-way mapping between a MessageCommand and its DTO, plus an in-place update of an
 * existing command from a DTO.
 */
package ru.elrinex.middleware.api.provider.mapper;

import org.mapstruct.MappingTarget;

import ru.elrinex.middleware.api.providerapi.dto.MessageCommandDto;
import ru.elrinex.middleware.model.command.MessageCommand;

public interface MessageCommandDtoMapper extends AbstractMapper<MessageCommand, MessageCommandDto> {

    @Override
    MessageCommandDto to(MessageCommand item);

    @Override
    MessageCommand from(MessageCommandDto item);

    @Override
    void updateFromDto(MessageCommandDto src, @MappingTarget MessageCommand dst);
}
