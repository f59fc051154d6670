/*
 * Mapping contract between Tarif and TarifDto in which the DTO uses tarif_name and tarif_tag for
 * the entity's name and tag. from reverses those renames, and updateFromDto reuses that same
 * configuration.
 */
package ru.elrinex.middleware.api.provider.mapper;

import org.mapstruct.InheritConfiguration;
import org.mapstruct.InheritInverseConfiguration;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;

import ru.elrinex.middleware.api.providerapi.dto.TarifDto;
import ru.elrinex.middleware.model.Tarif;

public interface TarifMapper extends AbstractMapper <Tarif, TarifDto>  {
	/**
	 * Only name and tag are renamed; the other properties map by matching names.
	 */
	@Mappings({
			@Mapping(source = "name", target = "tarif_name"),
			@Mapping(source = "tag", target = "tarif_tag")
	})

	@Override
	TarifDto to(Tarif tarif);

	/**
	 * Inheriting the inverse turns tarif_name back into name and tarif_tag back into tag.
	 */
	@InheritInverseConfiguration
	@Override
	Tarif from(TarifDto tarifDto);

	// add custom config if need
	@InheritConfiguration
	@Override
	void updateFromDto(TarifDto tarifDto, @MappingTarget Tarif tarif);
}
