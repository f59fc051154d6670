/*
 * Data access for links between VOD content, a person and a role.
 */
package ru.elrinex.middleware.repository.vod;

import ru.elrinex.middleware.model.vod.VodContentPersonLink;
import ru.elrinex.middleware.repository.BaseRepository;

public interface VodContentPersonLinkRepository extends BaseRepository<VodContentPersonLink, Integer> {

    /**
     * Matches on the ids of all three associations together.
     */
    VodContentPersonLink findOneByVodContent_IdAndPerson_IdAndRole_Id(Integer vodContentId, Integer personId, Integer roleId);
}
