/*
 * MapStruct generates a Spring bean from this interface. Each method maps one model type to its
 * DTO, the @Mapping lines cover renamed or nested fields, and fields with matching names are
 * copied. mapCasConfigs maps each element through mapCasConfig, and the default method below
 * serves wherever a CasConfigOption list has to fill a String map.
 */
package ru.elrinex.middleware.api.tvipapi.mapper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;

import ru.elrinex.middleware.api.tvipapi.dto.AgeGroupDto;
import ru.elrinex.middleware.api.tvipapi.dto.CasConfigDto;
import ru.elrinex.middleware.api.tvipapi.dto.CommandDto;
import ru.elrinex.middleware.api.tvipapi.dto.PollDto;
import ru.elrinex.middleware.model.AgeGroup;
import ru.elrinex.middleware.model.CasConfig;
import ru.elrinex.middleware.model.CasConfigOption;
import ru.elrinex.middleware.model.command.Command;
import ru.elrinex.middleware.model.type.PollParameters;

/**
 * Maps the model to the device API DTOs shared by several answers.
 */
@Mapper(componentModel = "spring")
public interface CommonMapper {

    @Mapping(target = "time_slot", source = "timeSlot")
    PollDto mapPollParameters(PollParameters pollParameters);

    @Mapping(target = "command", source = "commandName")
    CommandDto mapCommand(Command command);

    List<AgeGroupDto> mapAgeGroups(List<AgeGroup> ageGroups);

    List<CasConfigDto> mapCasConfigs(List<CasConfig> casConfigs);

    @Mapping(target = "type", source = "casType.name")
    CasConfigDto mapCasConfig(CasConfig casConfig);

    /**
     * A LinkedHashMap keeps the options in order. A repeated name keeps its first position but
     * takes the last value. Null options give null, and an empty list gives an empty map.
     */
    default Map<String, String> mapCasConfigOptions(List<CasConfigOption> options) {
        if (options == null) {
            return null;
        }
        Map<String, String> map = new LinkedHashMap<>();
        options.forEach(option -> map.put(option.getName(), option.getValue()));
        return map;
    }
}
