package ru.elrinex.middleware.api.provider.mapper;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.MappingTarget;

public interface AbstractMapper<ENTITY, DTO> {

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
}
