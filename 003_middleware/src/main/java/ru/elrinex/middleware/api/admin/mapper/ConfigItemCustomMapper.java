/*
 * Turns a configuration entry's name into the DTO value type the admin UI expects, for use from a
 * MapStruct mapper. The name is resolved to its ConfigEnum constant, and the Java class that
 * constant declares is matched against the three supported types.
 */
package ru.elrinex.middleware.api.admin.mapper;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.mapstruct.Named;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.api.admin.dto.ConfigItemDto;
import ru.elrinex.middleware.configuration.ConfigEnum;

@Component
public class ConfigItemCustomMapper {

    private static final Logger logger = LogManager.getLogger();

    /**
     * MapStruct mappers select the method below by this qualifier via qualifiedByName.
     */
    public static final String GET_VALUE_TYPE = "GET_VALUE_TYPE";

    @Named(GET_VALUE_TYPE)
    ConfigItemDto.Type getValueType(String name) {
        // Lookup is by the stored config name, not the enum constant's own name.
        ConfigEnum configEnum = ConfigEnum.valueOfName(name);
        Class<?> valueClass = configEnum.getValueType();
        if (valueClass.equals(Integer.class)) {
            return ConfigItemDto.Type.INTEGER;
        }
        if (valueClass.equals(String.class)) {
            return ConfigItemDto.Type.STRING;
        }
        if (valueClass.equals(Boolean.class)) {
            return ConfigItemDto.Type.BOOLEAN;
        }
        // Any other value class, such as Long, yields no type, so the DTO's type field stays null.
        return null;
    }
}
