/*
 * MapStruct generates an implementation, configured by ProviderApiMapperConfig, that copies admin
 * ChannelsViewStat objects into provider API ChannelsViewStatDto objects, one at a time or as a
 * list.
 */
package ru.elrinex.middleware.api.provider.mapper;

import java.util.List;

import org.mapstruct.Mapper;

import ru.elrinex.middleware.api.admin.dto.ChannelsViewStat;
import ru.elrinex.middleware.api.provider.mapper.config.ProviderApiMapperConfig;
import ru.elrinex.middleware.api.providerapi.dto.ChannelsViewStatDto;

@Mapper(config = ProviderApiMapperConfig.class)
public interface ChannelsViewStatDtoMapper {

    ChannelsViewStatDto to(ChannelsViewStat channelsViewStat);

    List<ChannelsViewStatDto> to(List<ChannelsViewStat> channelsViewStats);
}
