/*
 * Maps a Provider to the provider API's ProviderInfoDto through the generic AbstractMapper
 * contract.
 */
package ru.elrinex.middleware.api.provider.mapper;

import ru.elrinex.middleware.api.providerapi.dto.ProviderInfoDto;
import ru.elrinex.middleware.model.Provider;

public interface ProviderInfoDtoMapper extends AbstractMapper<Provider, ProviderInfoDto> {
}
