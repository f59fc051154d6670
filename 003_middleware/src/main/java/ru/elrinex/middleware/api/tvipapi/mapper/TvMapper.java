/*
 * MapStruct generates a Spring bean whose list methods map each element through the matching
 * single-item method. Entity EPG events are first mapped to EpgEventCachedDto by mapEpgEvent, and
 * those cached events are then turned into either the device API EpgEventDto or the XML-RPC
 * EpgEventDto. Cached channels and favourite groups map straight to device DTOs. TvCustomMapper,
 * ImageCustomMapper and DateTimestampMapper supply the conversions that MapStruct finds by type or
 * by the qualifier names used below.
 */
package ru.elrinex.middleware.api.tvipapi.mapper;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;

import ru.elrinex.middleware.api.tvipapi.dto.ChannelDto;
import ru.elrinex.middleware.api.tvipapi.dto.EpgEventDto;
import ru.elrinex.middleware.api.tvipapi.dto.FavoriteGroupDto;
import ru.elrinex.middleware.dto.cached.ChannelCachedDto;
import ru.elrinex.middleware.dto.cached.EpgEventCachedDto;
import ru.elrinex.middleware.dto.cached.FavoriteGroupCachedDto;
import ru.elrinex.middleware.model.EpgEvent;
import ru.elrinex.middleware.util.mapper.ImageCustomMapper;
import ru.elrinex.spring.mapper.DateTimestampMapper;

/**
 * Maps cached channels, favourite groups and EPG events to the device API DTOs. Channel media
 * URLs are set afterwards by the media facade, so they are not mapped here.
 */
@Mapper(componentModel = "spring", uses = {TvCustomMapper.class, ImageCustomMapper.class, DateTimestampMapper.class})
public interface TvMapper {

    List<ChannelDto> mapChannelCacheDtos(List<ChannelCachedDto> channels);

    @Mapping(target = "title", source = "displayName")
    @Mapping(target = "number", source = "displayNumber")
    @Mapping(target = "logo", source = "logo", qualifiedByName = ImageCustomMapper.LOGO_URL_PATH_NAME)
    @Mapping(target = "age_group_id", source = "ageGroup.id")
    @Mapping(target = "tshift_depth", source = "timeShiftDepth")
    @Mapping(target = "tshift_cas_config_id", source = "timeShiftCasConfigId")
    @Mapping(target = "cas_config_id", source = "casConfigId")
    @Mapping(target = "media", source = "aspectRatio")
    @Mapping(target = "preview", ignore = true)
    @Mapping(target = "tshift_proto", ignore = true)
    @Mapping(target = "tshift_base_url", ignore = true)
    ChannelDto mapChannelCacheDto(ChannelCachedDto channel);

    List<FavoriteGroupDto> mapFavoriteGroupDtos(List<FavoriteGroupCachedDto> favoriteGroups);

    @Mapping(target = "title", source = "name")
    @Mapping(target = "channels", source = "channelIds")
    FavoriteGroupDto mapFavoriteGroupDto(FavoriteGroupCachedDto favoriteGroup);

    List<EpgEventDto> mapEpgEventDtos(List<EpgEventCachedDto> epgEvents);

    EpgEventDto mapEpgEventDto(EpgEventCachedDto epgEvent);

    // This is fully qualified because both DTO types are named EpgEventDto; it takes the same
    // cached input and produces the XML-RPC output.
    List<ru.elrinex.middleware.api.xmlrpc.dto.EpgEventDto> mapRpcEpgEventDtos(List<EpgEventCachedDto> epgEvents);

    ru.elrinex.middleware.api.xmlrpc.dto.EpgEventDto mapRpcEpgEventDto(EpgEventCachedDto epgEvent);

    List<EpgEventCachedDto> mapEpgEvents(List<EpgEvent> epgEvents);

    // channel_id and age_group_id are read through null-checking nested paths, so a missing
    // channel or age group leaves the id null. title_image is whatever the TITLE_IMAGE_PATH_NAME
    // method returns for the screenshot id.
    @Mapping(target = "event_id", source = "id")
    @Mapping(target = "channel_id", source = "channel.id")
    @Mapping(target = "age_group_id", source = "ageGroup.id")
    @Mapping(target = "end", source = "stop")
    @Mapping(target = "title_image", source = "screenshot.id", qualifiedByName = ImageCustomMapper.TITLE_IMAGE_PATH_NAME)
    EpgEventCachedDto mapEpgEvent(EpgEvent epgEvent);
}
