/*
 * Maps a Provider to the provider API's ConfigDto through the generic AbstractMapper contract.
 */
package ru.elrinex.middleware.api.provider.mapper;

import ru.elrinex.middleware.api.providerapi.dto.ConfigDto;
import ru.elrinex.middleware.model.Provider;

public interface ConfigurationDtoMapper extends AbstractMapper<Provider, ConfigDto> {
}
