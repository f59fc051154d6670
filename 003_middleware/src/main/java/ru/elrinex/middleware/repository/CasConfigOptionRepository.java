/*
 * Spring Data repository for CAS config options, with a derived query that filters by owning
 * config.
 */
package ru.elrinex.middleware.repository;

import java.util.List;

import ru.elrinex.middleware.model.CasConfig;
import ru.elrinex.middleware.model.CasConfigOption;

public interface CasConfigOptionRepository extends BaseRepository<CasConfigOption, Integer> {

    /**
     * Returns an empty list when the config has no options.
     */
    List<CasConfigOption> findAllByCasConfig(CasConfig casConfig);
}
