/*
 * Finds id-mapping rows that link a TMS entity's internal and external ids. Each lookup needs the
 * entity name and the external unique id together with one of the two ids.
 */
package ru.elrinex.middleware.repository;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

import ru.elrinex.middleware.model.TmsImportIdMap;

public interface TmsImportIdMapRepository extends BaseRepository<TmsImportIdMap, Integer> {

    /**
     * Matches on the internal tmsId. The single-result return means more than one matching row
     * raises an error instead of picking one.
     */
    @Query("FROM TmsImportIdMap WHERE tmsId=:tmsId AND tmsEntity=:tmsEntity AND externalTmsUniqueId=:externalTmsUniqueId")
    TmsImportIdMap findByInternalTmsId(
            @Param("tmsId") Integer tmsId,
            @Param("tmsEntity") String tmsEntity,
            @Param("externalTmsUniqueId") String externalTmsUniqueId
    );

    /**
     * Mirror of findByInternalTmsId, keyed by the external id.
     */
    @Query("FROM TmsImportIdMap WHERE externalTmsId=:externalTmsId AND tmsEntity=:tmsEntity AND externalTmsUniqueId=:externalTmsUniqueId")
    TmsImportIdMap findByExternalTmsId(
            @Param("externalTmsId") Integer externalTmsId,
            @Param("tmsEntity") String tmsEntity,
            @Param("externalTmsUniqueId") String externalTmsUniqueId
    );

}
