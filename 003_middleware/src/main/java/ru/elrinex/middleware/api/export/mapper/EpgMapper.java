/*
 * MapStruct generates a Spring bean that turns cached channel and EPG event DTOs into XMLTV
 * Channel and Programme tags, singly or as sets. EpgCustomMapper wraps names, titles,
 * descriptions, icons and ratings into their tag types. Integer timestamps become Dates through
 * asDate.
 */
package ru.elrinex.middleware.api.export.mapper;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

import ru.elrinex.epgutils.xmltv.tag.Channel;
import ru.elrinex.epgutils.xmltv.tag.Programme;
import ru.elrinex.middleware.dto.cached.ChannelCachedDto;
import ru.elrinex.middleware.dto.cached.EpgEventCachedDto;

/**
 * Cached channels and EPG events as XMLTV elements; the channel id is the XMLTV channel id.
 */
@Mapper(componentModel = "spring", uses = EpgCustomMapper.class)
public interface EpgMapper {

    @Mappings({
            // The channel icon is built from the logo's image id, while the programme icon below
            // comes from an image path through a different wrapper. url is never filled.
            @Mapping(target = "displayName", source = "displayName", qualifiedByName = EpgCustomMapper.DISPLAY_NAME_WRAPPER),
            @Mapping(target = "icon", source = "logo", qualifiedByName = EpgCustomMapper.ICON_FROM_IMAGE_ID_WRAPPER),
            @Mapping(target = "url", ignore = true)
    })
    Channel mapChannel(ChannelCachedDto channel);

    Set<Channel> mapChannels(List<ChannelCachedDto> channels);

    @Mappings({
            // The cached end time becomes the XMLTV stop attribute, and channel_id becomes the
            // programme's channel reference.
            @Mapping(target = "stop", source = "end"),
            @Mapping(target = "channel", source = "channel_id"),
            @Mapping(target = "title", source = "title", qualifiedByName = EpgCustomMapper.TITLE_WRAPPER),
            @Mapping(target = "desc", source = "description", qualifiedByName = EpgCustomMapper.DESC_WRAPPER),
            @Mapping(target = "icon", source = "title_image", qualifiedByName = EpgCustomMapper.ICON_FROM_IMAGE_PATH_WRAPPER),
            @Mapping(target = "rating", source = "age_group_id", qualifiedByName = EpgCustomMapper.RATING_WRAPPER)
    })
    Programme mapEpgEventCachedDto(EpgEventCachedDto epgEvent);

    Set<Programme> mapEpgEventCachedDtos(List<EpgEventCachedDto> epgEvents);

    /**
     * Cached times are Unix timestamps in seconds.
     */
    default Date asDate(Integer timestamp) {
        // Multiplying by 1000L makes the product a long before it can overflow, so 1500000000
        // seconds becomes 1500000000000 ms; a null timestamp stays null.
        return timestamp == null ? null : new Date(timestamp * 1000L);
    }
}
