/*
 * Declares MapStruct conversions that turn a device and its channel list into a UserDto for the
 * DRM API. mapDevice takes the id and token from the device, the enabled flag from the device's
 * account check, and the access list from the channels. Each channel becomes an AccessInfoDto
 * through mapChannel, and mapChannels applies it across a list.
 */
package ru.elrinex.middleware.api.drm.mapper;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.springframework.stereotype.Component;

import ru.elrinex.cas.models.AccessInfoDto;
import ru.elrinex.cas.models.UserDto;
import ru.elrinex.middleware.api.drm.mapper.config.DrmApiMapperConfig;
import ru.elrinex.middleware.dto.cached.ChannelCachedDto;
import ru.elrinex.middleware.model.Device;

@Component
@Mapper(config = DrmApiMapperConfig.class)
public interface UserInfoMapper {

    @Mappings({
            @Mapping(target = "id", source = "device.uniqueId"),
            @Mapping(target = "token", source = "device.authkey"),
            @Mapping(target = "enabled", expression = "java(device.checkAccountEnabled())"),
            @Mapping(target = "accessInfoList", source = "channels")
    })
    UserDto mapDevice(Device device, List<ChannelCachedDto> channels);

    /**
     * contentId is taken from the channel's textName through the conversion named GET_CONTENT_ID.
     */
    @Mapping(target = "contentId", source = "textName", qualifiedByName = "GET_CONTENT_ID")
    AccessInfoDto mapChannel(ChannelCachedDto channel);

    /**
     * Element-wise list form of mapChannel, so output size and order match the input.
     */
    List<AccessInfoDto> mapChannels(List<ChannelCachedDto> channels);
}
