/*
 * Starts, tracks and cancels EPG imports, keeping at most one map entry per source. runEpgSource
 * builds a prototype EpgImportTask and calls runTask through the Spring proxy, so the task runs
 * asynchronously in a transaction on "epgImportTaskExecutor". It then records the task and its
 * future in runningTasks, keyed by source id. When runTask ends, it removes its own entry and
 * publishes progress and completion events. cancelAll and stopImportSource cancel futures found in
 * that map.
 */
package ru.elrinex.middleware.epg;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.concurrent.ListenableFuture;

import ru.elrinex.middleware.event.epg.EpgSourceImportCompletedEvent;
import ru.elrinex.middleware.event.epg.ProgressValueEvent;
import ru.elrinex.middleware.model.EpgSource;
import ru.elrinex.middleware.repository.EpgSourceRepository;

@Service
public class EpgImportService {
    private final static Logger logger = LogManager.getLogger();

    private final BeanFactory beanFactory;
    private final EpgSourceRepository epgSourceRepository;
    private final ApplicationEventPublisher eventPublisher;

    /**
     * Pairs a task with its future, so runTask can tell by identity whether the entry still
     * belongs to it.
     */
    private class TaskInfo {
        EpgImportTask task;
        Future<?> future;

        public TaskInfo(EpgImportTask task, Future<?> future) {
            this.task = task;
            this.future = future;
        }

        public EpgImportTask getTask() {
            return task;
        }

        public Future<?> getFuture() {
            return future;
        }
    }

    /**
     * Keyed by EPG source id. runTask removes an entry when it finishes, and runEpgSource removes
     * one when its future is already done.
     */
    private final ConcurrentHashMap<Integer, TaskInfo> runningTasks = new ConcurrentHashMap<>();

    @Autowired
    public EpgImportService(final BeanFactory beanFactory,
                            final EpgSourceRepository epgSourceRepository,
                            final ApplicationEventPublisher eventPublisher) {
        this.beanFactory = beanFactory;
        this.epgSourceRepository = epgSourceRepository;
        this.eventPublisher = eventPublisher;
    }

    /**
     * True from the moment a task is recorded until its entry is removed.
     */
    public boolean hasActiveTasks(final Integer epgSourceId) {
        return runningTasks.containsKey(epgSourceId);
    }

    /**
     * Inactive sources are skipped here, and runEpgSource checks the flag again.
     */
    public void runAll(Boolean forceImport) {
        List<EpgSource> epgSources = epgSourceRepository.findAll();
        epgSources.forEach(epgSource -> {
            if (epgSource.isActive()) {
                runEpgSource(epgSource, forceImport);
            }
        });
    }

    /**
     * The cron-driven run never forces an import.
     */
    @Scheduled(cron = "${scheduler.epg-import.cron}")
    public void runAll() {
        runAll(false);
    }

    /**
     * The first pass requests interruption of every future. The second pass then finds them
     * cancelled and only logs, and entries are not removed here.
     */
    public void cancelAll() {
        runningTasks.forEach((id, taskInfo) -> {
            if (!taskInfo.getFuture().isCancelled()) {
                taskInfo.getFuture().cancel(true);
            }
        });
        runningTasks.forEach((id, taskInfo) -> {
            if (taskInfo != null) {
                cancelTask(taskInfo);
            }
        });
    }

    /**
     * Leaves the map entry in place; only runTask removes it.
     */
    public void stopImportSource(final EpgSource epgSource) {
        TaskInfo taskInfo = runningTasks.get(epgSource.getId());
        if (taskInfo != null) {
            cancelTask(taskInfo);
        }
    }

    /**
     * cancel(true) interrupts the worker thread, and EpgImportTask polls Thread.interrupted()
     * between steps to stop early.
     */
    private void cancelTask(final TaskInfo taskInfo) {
        if (taskInfo != null) {
            final EpgSource epgSource = taskInfo.getTask().getEpgSource();
            if (taskInfo.getFuture().isCancelled()) {
                logger.debug("Cancelling already requested for EPG source: " + epgSource.toString());
            } else {
                logger.debug("Cancelling task for EPG source: " + epgSource.toString());
                taskInfo.getFuture().cancel(true);
            }
        }
    }

    public void runEpgSource(EpgSource epgSource) {
        runEpgSource(epgSource, false);
    }

    public void runEpgSource(EpgSource epgSource, Boolean force) {
        if (!epgSource.isActive()) {
            logger.warn("Don't start import on EPG source because it is not active now: " + epgSource.toString());
            return;
        }
        final Integer epgSourceId = epgSource.getId();
        // A previous task for the same source is cancelled before the new one starts. Its entry is
        // removed only if its future is done; otherwise the put below overwrites it.
        TaskInfo taskInfo = runningTasks.get(epgSourceId);
        if (taskInfo != null) {
            if (taskInfo.getFuture().isDone()) {
                runningTasks.remove(epgSourceId);
            }
            if (!taskInfo.getFuture().isCancelled()) {
                taskInfo.getFuture().cancel(true);
            }
        }
        logger.debug("Scheduling task for EPG source import on " + epgSource.toString());
        // Prototype scope gives each run its own task instance with its own source and flag.
        // setEpgSource throws before anything is recorded if the source type has no protocol.
        final EpgImportTask task = beanFactory.getBean(EpgImportTask.class);
        task.setEpgSource(epgSource);
        task.setForceImport(force);
        // A plain this.runTask call would bypass the proxy, so neither @Async nor @Transactional
        // would apply.
        final EpgImportService selfInstance = beanFactory.getBean(EpgImportService.class); // Spring smart proxying
        final ListenableFuture<Void> future = selfInstance.runTask(task);
        // The put happens after the async call returns, and replaces any older entry for this
        // source.
        runningTasks.put(epgSourceId, new TaskInfo(task, future));
    }

    @Transactional
    @Async("epgImportTaskExecutor")
    public ListenableFuture<Void> runTask(final EpgImportTask task) {
        final EpgSource epgSource = task.getEpgSource();
        // Progress starts at 0, then EpgImportTask reports 1, 2 to 99 and 100.
        eventPublisher.publishEvent(new ProgressValueEvent(epgSource, epgSource.getId(), 0));
        try {
            task.doImport();
        } catch (Exception e) {
            logger.error("Import of " + epgSource + " has been failed", e);
        }
        logger.info("Import of " + epgSource + " has been completed.");
        final Integer epgSourceId = epgSource.getId();
        // Removes the entry only if it still holds this task. When a newer run for the same source
        // has replaced it, the newer entry survives.
        runningTasks.computeIfPresent(epgSourceId, (id, info) -> info.getTask() == task ? null : info);
        eventPublisher.publishEvent(new EpgSourceImportCompletedEvent(this, epgSourceId));
        return null;
    }
}
