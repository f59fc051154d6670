/*
 * Implements UserInfoMapper with direct field copies. mapDevice fills a UserDto from the device
 * and passes the channel list to mapChannels, which walks it in order and converts each entry with
 * mapChannel. Nulls are passed through rather than rejected: a null list yields null, a null
 * channel yields a null entry, and mapDevice returns null when both arguments are null.
 */
package ru.elrinex.middleware.api.drm.mapper;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

import ru.elrinex.cas.models.AccessInfoDto;
import ru.elrinex.cas.models.UserDto;
import ru.elrinex.middleware.dto.cached.ChannelCachedDto;
import ru.elrinex.middleware.model.Device;

@Component
public class UserInfoMapperImpl implements UserInfoMapper {

    @Override
    public UserDto mapDevice(Device device, List<ChannelCachedDto> channels) {
        if ( device == null && channels == null ) {
            return null;
        }

        UserDto userDto = new UserDto();

        if ( device != null ) {
            userDto.id = device.getUniqueId();
            userDto.token = device.getAuthkey();
        }
        // A null channel list leaves accessInfoList at its default instead of an empty list.
        if ( channels != null ) {
            userDto.accessInfoList = mapChannels( channels );
        }
        userDto.enabled = device.checkAccountEnabled();

        return userDto;
    }

    @Override
    public AccessInfoDto mapChannel(ChannelCachedDto channel) {
        if ( channel == null ) {
            return null;
        }

        AccessInfoDto accessInfoDto = new AccessInfoDto();

        // Only contentId is set; other AccessInfoDto fields keep their defaults.
        accessInfoDto.contentId = channel.getTextName();

        return accessInfoDto;
    }

    @Override
    public List<AccessInfoDto> mapChannels(List<ChannelCachedDto> channels) {
        if ( channels == null ) {
            return null;
        }

        // Presized to the input; e.g. three channels give three results in the same order, with
        // null for any null channel.
        List<AccessInfoDto> list = new ArrayList<AccessInfoDto>( channels.size() );
        for ( ChannelCachedDto channelCachedDto : channels ) {
            list.add( mapChannel( channelCachedDto ) );
        }

        return list;
    }

}
