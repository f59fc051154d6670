/*
 * Tracks the progress of each EPG source's run through three stages (import, merge and cache
 * refresh) and maps each stage's own 0–100 value onto one shared 0–100 scale. Spring delivers
 * ProgressValueEvent and its subclasses to setPercentProcess. A plain event with value 0 opens an
 * entry keyed by source id, and later events only ever raise that entry's percentage and set its
 * status. getCurrentPercent reports the entry and drops it once it reads 100, while the
 * force-break flag is kept on the entry for readers of isForceBreak. All state sits in a
 * ConcurrentHashMap shared by the event listener and the callers.
 */
package ru.elrinex.middleware.epg;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Service;

import ru.elrinex.middleware.api.admin.dto.EpgProcessStatus;
import ru.elrinex.middleware.api.admin.dto.EpgSourceImportStatus;
import ru.elrinex.middleware.event.epg.CacheProgressValueEvent;
import ru.elrinex.middleware.event.epg.ImportProgressValueEvent;
import ru.elrinex.middleware.event.epg.MergeProgressValueEvent;
import ru.elrinex.middleware.event.epg.ProgressValueEvent;

@Service
public class EpgProcessManager {

    private static final Logger logger = LogManager.getLogger();

    // заранее заданная логика расчета в процентах
    private final Integer START_IMPORT = 1;
    private final Integer END_IMPORT = 30;

    /**
     * The stage bands do not overlap, so a later stage always maps above any value an earlier
     * stage could reach.
     */
    private final Integer START_MERGE = 31;
    private final Integer END_MERGE = 60;

    private final Integer START_REFRESH_CACHE = 61;
    private final Integer END_REFRESH_CACHE = 100;


    /**
     * Keyed by EPG source id. An entry exists from the opening 0 event until a status read sees
     * 100.
     */
    private final Map<Integer, EpgProcessItem> runningProcessIndex = new ConcurrentHashMap<>();

    @EventListener(ProgressValueEvent.class)
    public void setPercentProcess(ProgressValueEvent event) {

        EpgProcessItem item = runningProcessIndex.get(event.getEpgSourceId());
        Integer newPercent = transformPercentByEventType(event);

        // A tracked entry is updated by any event except a plain 0, because that one is kept for
        // opening an entry.
        if (item != null && !(newPercent == 0 && event.getClass().equals(ProgressValueEvent.class))) {
            AtomicInteger percent = item.getPercentage();

            // Percentages only move up, so a late or repeated event for an earlier stage cannot
            // pull the shown progress back. An update that is not higher leaves the status
            // unchanged as well.
            if (percent.get() < newPercent) {
                percent.set(newPercent);
                setStatusByEventType(item, event);

                logger.trace("Change EpgSourceImportStatus for epgSourceId : {}. New value : {}", event.getEpgSourceId(), newPercent);
            }

        } else if (newPercent == 0 && event.getClass().equals(ProgressValueEvent.class)) {
            // Only a plain ProgressValueEvent with value 0 opens an entry, replacing any earlier one. Stage events for an
            // untracked source are dropped.
            logger.trace("Put new EpgSourceImportStatus for epgSourceId : {}", event.getEpgSourceId());
            runningProcessIndex.put(event.getEpgSourceId(), new EpgProcessItem(new AtomicInteger(newPercent)));
        }

    }

    private Integer transformPercentByEventType(ProgressValueEvent event) {
        if (event instanceof ImportProgressValueEvent) {
            // Integer division truncates. Import at 50 gives 1 + 29*50/100 = 1 + 14 = 15, and
            // import at 100 gives 30.
            return START_IMPORT + ((END_IMPORT - START_IMPORT) * event.getPercentages() / 100);
        }

        if (event instanceof MergeProgressValueEvent) {
            return START_MERGE + ((END_MERGE - START_MERGE) * event.getPercentages() / 100);
        }

        if (event instanceof CacheProgressValueEvent) {
            // Cache refresh at 50 gives 61 + 39*50/100 = 80, and at 100 gives exactly 100, which
            // lets the entry be removed on the next read.
            return START_REFRESH_CACHE + ((END_REFRESH_CACHE - START_REFRESH_CACHE) * event.getPercentages() / 100);
        }

        // A plain event is taken as an overall value and is not scaled.
        return event.getPercentages();
    }

    private void setStatusByEventType(EpgProcessItem item, ProgressValueEvent event) {

        if (event instanceof ImportProgressValueEvent) {
            item.setStatus(EpgProcessStatus.IMPORTING);
        }
        else if (event instanceof MergeProgressValueEvent) {
            item.setStatus(EpgProcessStatus.MERGING);
        }
        else if (event instanceof CacheProgressValueEvent) {
            item.setStatus(EpgProcessStatus.REFRESH_CACHE);
        } else {
            // A plain event carries no stage, so the status is cleared.
            item.setStatus(null);
        }
    }

    public EpgSourceImportStatus getCurrentPercent(Integer epgSourceId) {

        EpgProcessItem item = runningProcessIndex.get(epgSourceId);

        if (item != null) {
            Integer percent = item.getPercentage().get();

            // The entry is removed on the first read at 100, but this call still reports it as
            // running with that percentage. Later calls report it as not running.
            if (percent == 100) {
                logger.trace("Remove EpgSourceImportStatus for epgSourceId : {}", epgSourceId);
                runningProcessIndex.remove(epgSourceId);
            }
            EpgProcessStatus status = item.getStatus();
            return new EpgSourceImportStatus(epgSourceId, true, percent, status);
        }

        // Untracked or already finished sources read as not running, with 0 percent.
        return new EpgSourceImportStatus(epgSourceId, false, 0);
    }

    /**
     * Has no effect unless a run for the source is being tracked, so a break cannot be requested
     * before the opening event.
     */
    public void setForceBreak(Integer epgSourceId, Boolean isBreak) {

        EpgProcessItem item = runningProcessIndex.get(epgSourceId);

        if (item != null) {
            item.setForceBreak(isBreak);
        }
    }

    public Boolean isForceBreak(Integer epgSourceId) {

        EpgProcessItem item = runningProcessIndex.get(epgSourceId);

        if (item != null) {
            return item.isForceBreak();
        }

        // Untracked sources never report a break.
        return false;
    }

}
