/*
 * Spring bean that converts Tarif entities to and from their Integer ids through TarifRepository,
 * as IdConverter defines.
 */
package ru.elrinex.middleware.api.provider.mapper.util;

import org.springframework.stereotype.Component;

import ru.elrinex.middleware.model.Tarif;
import ru.elrinex.middleware.repository.TarifRepository;

@Component
public class TarifIdConverter extends IdConverter<Tarif> {

    public TarifIdConverter(TarifRepository repository) {
        super(repository);
    }
}
