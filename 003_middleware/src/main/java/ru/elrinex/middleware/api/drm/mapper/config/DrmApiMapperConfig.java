/*
 * Shared MapStruct settings: mappers that use this config become Spring beans and can call
 * DrmCustomMapper.
 */
package ru.elrinex.middleware.api.drm.mapper.config;

import org.mapstruct.MapperConfig;

import ru.elrinex.middleware.api.drm.mapper.DrmCustomMapper;

@MapperConfig(componentModel = "spring",
              uses = { DrmCustomMapper.class })
public interface DrmApiMapperConfig {
}
