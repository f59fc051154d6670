/*
 * MapStruct generates a Spring bean that copies ConfigItem entities into ConfigItemDto objects,
 * one at a time or as a list. ConfigItemCustomMapper supplies the value type.
 */
package ru.elrinex.middleware.api.admin.mapper;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;

import ru.elrinex.middleware.api.admin.dto.ConfigItemDto;
import ru.elrinex.middleware.model.ConfigItem;

/**
 * A setting as the admin client edits it: the value type comes from the setting's ConfigEnum.
 */
@Mapper(componentModel = "spring", uses = ConfigItemCustomMapper.class)
public interface ConfigItemMapper {

    /**
     * valueType is the only field read from a differently named source, the item's name; the other
     * fields map by matching names.
     */
    @Mapping(target = "valueType", source = "name", qualifiedByName = ConfigItemCustomMapper.GET_VALUE_TYPE)
    ConfigItemDto map(ConfigItem configItem);

    List<ConfigItemDto> map(List<ConfigItem> configItems);
}
