/*
 * Data access for Scrambler entities, with a lookup by the ipaddr string.
 */
package ru.elrinex.middleware.repository;

import ru.elrinex.middleware.model.Scrambler;

public interface ScramblerRepository extends BaseRepository<Scrambler, Integer> {

    Scrambler findByIpaddr(String ipaddr);
}
