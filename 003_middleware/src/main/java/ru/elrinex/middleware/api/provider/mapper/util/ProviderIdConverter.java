/*
 * Spring bean that converts Provider entities to and from their Integer ids through
 * ProviderRepository, as IdConverter defines.
 */
package ru.elrinex.middleware.api.provider.mapper.util;

import org.springframework.stereotype.Component;

import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.repository.ProviderRepository;

@Component
public class ProviderIdConverter extends IdConverter<Provider> {

    public ProviderIdConverter(ProviderRepository repository) {
        super(repository);
    }
}
