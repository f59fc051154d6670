/*
 * Converts Channel entities to ChannelDto for output, but in the reverse direction copies only id
 * and enabled. The outbound path renames fields and turns the display number into text. When the
 * channel has a logo that carries an id, it asks ImageCustomMapper for the logo URL; channelLogoId
 * walks the null-guarded path to that id.
 */
package ru.elrinex.middleware.api.provider.mapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.api.providerapi.dto.ChannelDto;
import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.Image;
import ru.elrinex.middleware.util.mapper.ImageCustomMapper;

@Component
public class ChannelDtoMapperImpl implements ChannelDtoMapper {

    /**
     * Turns a logo image id into the URL placed in logo_url.
     */
    @Autowired
    private ImageCustomMapper imageCustomMapper;

    @Override
    public ChannelDto to(Channel channel) {
        if ( channel == null ) {
            return null;
        }

        ChannelDto channelDto = new ChannelDto();

        channelDto.name = channel.getDisplayName();
        channelDto.text_name = channel.getTextName();
        // The guard stops String.valueOf from writing the text "null". A display number of 7
        // becomes "7", and a null one leaves display_number unset.
        if ( channel.getDisplayNumber() != null ) {
            channelDto.display_number = String.valueOf( channel.getDisplayNumber() );
        }
        // A channel with no logo, or a logo with no id, leaves logo_url null and never calls the
        // image mapper.
        Integer id = channelLogoId( channel );
        if ( id != null ) {
            channelDto.logo_url = imageCustomMapper.getChannelLogo( id );
        }
        channelDto.id = channel.getId();
        channelDto.enabled = channel.isEnabled();

        // Runs only after every dto field is filled.
        afterMapping( channel, channelDto );

        return channelDto;
    }

    @Override
    public Channel from(ChannelDto channelDto) {
        if ( channelDto == null ) {
            return null;
        }

        // Only id and enabled are read back. The names, number and logo URL in the dto are
        // dropped, so a Channel built here leaves them unset.
        Channel channel = new Channel();

        channel.setId( channelDto.id );
        if ( channelDto.enabled != null ) {
            channel.setEnabled( channelDto.enabled );
        }

        return channel;
    }

    @Override
    public void updateFromDto(ChannelDto channelDto, Channel channel) {
        // A null dto changes nothing.
        if ( channelDto == null ) {
            return;
        }

        // Only id and, when present, enabled are written. All other channel fields keep their
        // current values.
        channel.setId( channelDto.id );
        if ( channelDto.enabled != null ) {
            channel.setEnabled( channelDto.enabled );
        }
    }

    /**
     * Returns the logo's id, or null when the channel, its logo or the id is missing.
     */
    private Integer channelLogoId(Channel channel) {
        if ( channel == null ) {
            return null;
        }
        Image logo = channel.getLogo();
        if ( logo == null ) {
            return null;
        }
        Integer id = logo.getId();
        if ( id == null ) {
            return null;
        }
        return id;
    }
}
