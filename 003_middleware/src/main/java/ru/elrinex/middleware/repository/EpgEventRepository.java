/*
 * Queries EPG events by screenshot, by channel and time window, and by stop-time cutoffs for
 * counting and purging. Two window rules appear. Containment queries keep only events lying
 * entirely inside the range, while overlap queries return any event touching it, ordered by start.
 * The interface also extends ExportableRepository.
 */
package ru.elrinex.middleware.repository;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.EpgEvent;
import ru.elrinex.middleware.repository.elasticsearch.ExportableRepository;

public interface EpgEventRepository extends BaseRepository<EpgEvent, Long>, ExportableRepository<EpgEvent> {

    List<EpgEvent> findByScreenshot_Id(Integer screenshotId);

    /**
     * Containment with inclusive bounds: for the window 10:30 to 12:00, an event running 10:00 to
     * 11:00 is excluded.
     */
    @Query("FROM EpgEvent WHERE channel=:channel AND ( start >= :start AND stop <= :stop )")
    List<EpgEvent> findForChannelBetweenDates(
            @Param("channel") Channel channel,
            @Param("start") Date start,
            @Param("stop") Date stop
    );

    /**
     * Uses the same filter as findForChannelBetweenDates, so it removes exactly what that query
     * returns. As a bulk JPQL delete it does not go through entity lifecycle or cascades.
     */
    @Modifying
    @Transactional
    @Query("DELETE FROM EpgEvent WHERE channel=:channel AND ( start >= :start AND stop <= :stop )")
    void deleteForChannelBetweenDates(
            @Param("channel") Channel channel,
            @Param("start") Date start,
            @Param("stop") Date stop
    );

    /**
     * The count and delete pairs below share their filters, so a count taken before a purge
     * predicts how many rows it removes.
     */
    Long countByStopBefore(Date stop);

    Long countByStopBeforeAndChannel_Id(Date stop, Integer channelId);

    void deleteAllByStopBefore(Date stop);

    void deleteAllByStopBeforeAndChannel_Id(Date stop, Integer channelId);

    /**
     * Both bounds are exclusive here, unlike the inclusive JPQL windows: an event starting exactly
     * at start is not counted.
     */
    Long countByChannelAndStartAfterAndStopBefore(Channel channel, Date start, Date stop);

    /**
     * Overlap rule: the event stops at or after beginDate and starts at or before endDate, so an
     * event from 10:00 to 11:00 is included for the window 10:30 to 12:00.
     */
    @Query("FROM EpgEvent e WHERE e.channel.id=:channelId AND e.stop >= :beginDate AND e.start <= :endDate ORDER BY e.start")
    List<EpgEvent> findAllByChannelAndDate(
            @Param("channelId") Integer channelId,
            @Param("beginDate") Date beginDate,
            @Param("endDate") Date endDate
    );

    /**
     * Same overlap rule as above but across all channels, ordered by start.
     */
    @Query("FROM EpgEvent e WHERE e.stop >= :beginDate AND e.start <= :endDate ORDER BY e.start")
    List<EpgEvent> findAllByDateBetween(
            @Param("beginDate") Date beginDate,
            @Param("endDate") Date endDate
    );


}
