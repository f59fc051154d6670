/*
 * Reads, counts and deletes imported EPG events per source channel. The window queries select
 * events lying wholly inside [start, stop], both ends inclusive. The derived count by channel uses
 * strict comparisons instead. The annotated delete methods run in a transaction, joining the
 * caller's one when there is one.
 */
package ru.elrinex.middleware.repository;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

import ru.elrinex.middleware.model.EpgSourceChannel;
import ru.elrinex.middleware.model.EpgSourceEvent;

public interface EpgSourceEventRepository extends BaseRepository<EpgSourceEvent, Long> {

    /**
     * Events wholly inside the window, both ends inclusive (as EpgEventRepository).
     */
    @Query("FROM EpgSourceEvent WHERE epgSourceChannel=:channel AND ( start >= :start AND stop <= :stop )")
    List<EpgSourceEvent> findForChannelBetweenDates(
            @Param("channel") EpgSourceChannel channel,
            @Param("start") Date start,
            @Param("stop") Date stop
    );

    /**
     * Selects the same rows as findForChannelBetweenDates for the same arguments. It is a bulk
     * JPQL delete, so EpgSourceEvent entities already loaded in the session are not updated by it.
     */
    @Modifying
    @Transactional
    @Query("DELETE FROM EpgSourceEvent WHERE epgSourceChannel=:channel AND ( start >= :start AND stop <= :stop )")
    void deleteForChannelBetweenDates(
            @Param("channel") EpgSourceChannel channel,
            @Param("start") Date start,
            @Param("stop") Date stop
    );

    /**
     * Removes every event of the channel, whatever its dates.
     */
    @Modifying
    @Transactional
    @Query("DELETE FROM EpgSourceEvent WHERE epgSourceChannel=:channel")
    void deleteForSourceChannel(@Param("channel") EpgSourceChannel channel);

    /**
     * Counts events whose stop is strictly earlier than the cutoff, the same rule
     * deleteAllByStopBefore uses.
     */
    Long countByStopBefore(Date stop);

    /**
     * Derived delete with the strict stop < cutoff rule.
     */
    void deleteAllByStopBefore(Date stop);

    /**
     * Uses strict bounds: an event starting exactly at start or stopping exactly at stop is not
     * counted, unlike in findForChannelBetweenDates.
     */
    Long countByEpgSourceChannelAndStartAfterAndStopBefore(EpgSourceChannel epgSourceChannel, Date start, Date stop);
}
