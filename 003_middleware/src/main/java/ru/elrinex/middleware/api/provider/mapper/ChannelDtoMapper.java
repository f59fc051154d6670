/*
 * Declares the MapStruct rules between Channel entities and ChannelDto. The forward mapping
 * renames fields and turns the logo image's id into a URL through the method qualified as
 * LOGO_URL_PATH_NAME. The reverse and update mappings declare no explicit rules.
 */
package ru.elrinex.middleware.api.provider.mapper;

import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

import ru.elrinex.middleware.api.providerapi.dto.ChannelDto;
import ru.elrinex.middleware.model.Channel;

public interface ChannelDtoMapper extends AbstractMapper<Channel, ChannelDto> {

	/**
	 * Mappers.getMapper creates the implementation class reflectively, so this instance lives
	 * outside the Spring container.
	 */
	ChannelDtoMapper INSTANCE = Mappers.getMapper(ChannelDtoMapper.class);

	@Mappings({
			@Mapping(target = "name", source = "displayName"),
			@Mapping(target = "text_name", source = "textName"),
			@Mapping(target = "display_number", source = "displayNumber"),
			@Mapping(target = "logo_url",
					source="logo.id",
					qualifiedByName = {"LOGO_URL_PATH_NAME"}
			)
	})
	ChannelDto to(Channel channel);

	Channel from(ChannelDto channelDto);

	void updateFromDto(ChannelDto channelDto,@MappingTarget Channel channel);


}
