package ru.elrinex.middleware.api.provider.mapper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.mapstruct.AfterMapping;
import org.mapstruct.MappingTarget;

/**
 * Mappers with a hand-kept *Impl carry no @Mapper, so MapStruct generates no second implementation.
 */
public interface AbstractMapper<ENTITY, DTO> {

    /**
     * Names of the nested *_dto fields a list request asked for ("include"); shared by all mappers,
     * callers lock on it.
     */
    List<String> includeDto = new ArrayList<>();

    DTO to(ENTITY entity);

    ENTITY from(DTO dto);

    void updateFromDto(DTO dto, @MappingTarget ENTITY entity);

    /**
     * A null list gives null, not an empty list. Items keep their order, and each goes through the
     * single-item to.
     */
    default List<DTO> to(List<ENTITY> entityList) {
        if (entityList == null) {
            return null;
        }
        List<DTO> ret = new ArrayList<>();
        entityList.forEach(entity -> ret.add(to(entity)));
        return ret;
    }

    /**
     * Same rule as the list form of to: null gives null, and order is kept.
     */
    default List<ENTITY> from(List<DTO> dtoList) {
        if (dtoList == null) {
            return null;
        }
        List<ENTITY> ret = new ArrayList<>();
        dtoList.forEach(dto -> ret.add(from(dto)));
        return ret;
    }

    /**
     * Leaves out the nested *_dto objects that includeDto does not name.
     */
    @AfterMapping
    default void afterMapping(ENTITY entity, @MappingTarget DTO dto) {
        for (Field field : dto.getClass().getFields()) {
            if (field.getName().endsWith("_dto") && !includeDto.contains(field.getName())) {
                try {
                    field.set(dto, null);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
