/*
 * MapStruct generates a Spring bean from these declarations. The list method maps each event
 * through the single-event method, which takes channel_id from the event's channel id and end from
 * stop. Other properties with matching names are copied, and DateTimestampMapper is available for
 * type conversions.
 */
package ru.elrinex.middleware.api.system.legacy;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;

import ru.elrinex.middleware.api.xmlrpc.dto.EpgEventDto;
import ru.elrinex.middleware.model.EpgEvent;
import ru.elrinex.spring.mapper.DateTimestampMapper;

/**
 * EPG events of the legacy info server, in the form the XML-RPC devices get them.
 */
@Mapper(componentModel = "spring", uses = DateTimestampMapper.class)
public interface InfoServerMapper {

    List<EpgEventDto> map(List<EpgEvent> events);

    @Mapping(target = "channel_id", source = "channel.id")
    @Mapping(target = "end", source = "stop")
    EpgEventDto map(EpgEvent event);
}
