/*
 * Spring Data repository for CAS servers whose lookups match enabled servers only.
 */
package ru.elrinex.middleware.repository;

import java.util.List;

import ru.elrinex.middleware.model.CasServer;

public interface CasServerRepository extends BaseRepository<CasServer, Integer> {

    /**
     * Returns null if no enabled server has the name, and throws if more than one does.
     */
    CasServer findByNameAndEnabledIsTrue(String name);

    List<CasServer> findAllByEnabledIsTrue();
}
