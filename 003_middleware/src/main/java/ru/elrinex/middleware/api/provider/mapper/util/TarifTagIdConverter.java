/*
 * Spring bean that converts TarifTag entities to and from their Integer ids through
 * TarifTagRepository, as IdConverter defines.
 */
package ru.elrinex.middleware.api.provider.mapper.util;

import org.springframework.stereotype.Component;

import ru.elrinex.middleware.model.TarifTag;
import ru.elrinex.middleware.repository.TarifTagRepository;

@Component
public class TarifTagIdConverter extends IdConverter<TarifTag> {

    public TarifTagIdConverter(TarifTagRepository repository) {
        super(repository);
    }
}
