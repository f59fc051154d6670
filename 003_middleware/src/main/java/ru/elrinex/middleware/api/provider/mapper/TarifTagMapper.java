/*
 * Mapping contract between TarifTag and TarifTagDto with no renamed properties, so fields pair up
 * by name. Its shared settings come from ProviderApiMapperConfig.
 */
package ru.elrinex.middleware.api.provider.mapper;

import org.mapstruct.InheritConfiguration;
import org.mapstruct.InheritInverseConfiguration;
import org.mapstruct.Mapper;
import org.mapstruct.MappingTarget;

import ru.elrinex.middleware.api.provider.mapper.config.ProviderApiMapperConfig;
import ru.elrinex.middleware.api.providerapi.dto.TarifTagDto;
import ru.elrinex.middleware.model.TarifTag;

@Mapper(config = ProviderApiMapperConfig.class)
public interface TarifTagMapper extends AbstractMapper <TarifTag, TarifTagDto>  {
	@Override
	TarifTagDto to(TarifTag tarifTag);

	/**
	 * With no mappings declared on to, the inverse adds no renames.
	 */
	@InheritInverseConfiguration
	@Override
	TarifTag from(TarifTagDto tarifTagDto);

	// add custom config if need
	@InheritConfiguration
	@Override
	void updateFromDto(TarifTagDto tarifTagDto, @MappingTarget TarifTag tarifTag);
}
