/*
 * Handles the stored audit events tagged COMPUTED: a bulk native delete and a count for an exact
 * creation time.
 */
package ru.elrinex.middleware.repository.audit;

import java.time.OffsetDateTime;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

import ru.elrinex.middleware.model.audit.AccountAudit;
import ru.elrinex.middleware.repository.BaseRepository;

public interface AccountAuditRepository extends BaseRepository<AccountAudit, Long> {

    @Modifying
    @Query(value = "DELETE FROM dwh_account_audit WHERE event = 'COMPUTED'", nativeQuery = true)
    void deleteAllComputedEvent();

    /**
     * Compares created for equality, so only events stamped with exactly this timestamp are
     * counted.
     */
    @Query("SELECT count(a) FROM AccountAudit a WHERE a.event = 'COMPUTED' AND a.created = :date")
    Long countComputedEvent(@Param("date") OffsetDateTime date);
}
