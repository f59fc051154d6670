package ru.elrinex.middleware.services.command;

import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.dto.cached.CommandCachedDto;
import ru.elrinex.middleware.model.command.Command;
import ru.elrinex.middleware.model.command.MessageCommand;
import ru.elrinex.middleware.util.DateProvider;

/**
 * Per-device command queues kept in memory, keyed by the device unique id. Each queue is ordered
 * by post time, earliest first.
 */
@Component
public class CommandProcessor {

    private final Logger logger = LogManager.getLogger();

    private final DateProvider dateProvider;
    private final Map<String, Queue<CommandCachedDto>> commandsCache = new ConcurrentHashMap<>();

    private final int INITIAL_QUEUE_LENGTH = 16;

    private final Object lock = new Object();

    public CommandProcessor(DateProvider dateProvider) {
        this.dateProvider = dateProvider;
    }

    /**
     * Выборка очереди команд для устройства из кэша
     * @param uniqueId уникальный идентификатор устройства
     * @return команда или null, если ее нет в кэше, либо нельзя отдавать
     */
    CommandCachedDto getCommandRefFromQueue(String uniqueId) {
        // Expired heads are dropped and the next head is inspected; any other non-null head breaks
        // out, and a null head means the queue is empty. A head that is due is left in the queue;
        // the caller removes it through removeCommandFromQueue.
        CommandCachedDto command;
        Queue<CommandCachedDto> queue = getCommandsQueue(uniqueId);
        logger.debug("Current state of commands queue on get: {}", queue);
        do {
            command = queue.peek();
            if (command != null) {
                logger.debug("{} found.", command);
                if (isReadyToDeliver(command)) {
                    logger.debug("{} can be delivered.", command);
                } else if (isExpired(command)) {
                    logger.debug("{} expired.", command);
                    queue.remove(command);
                    command = null;
                    continue;
                } else {
                    logger.debug("{} not ready for delivery.", command);
                    command = null;
                }
                break;
            }
        } while (!queue.isEmpty());
        return command;
    }

    /**
     * Добавление команд в очередь
     * @param commands команды
     * @param uniqueId уникальный идентификатор устройства
     * @return true, если хотя бы одна команда добавлена
     */
    boolean addCommandsToQueue(List<Command> commands, String uniqueId) {
        boolean result = false;
        for (Command command : commands) {
            result |= addCommandToQueue(command, uniqueId, false);
        }
        return result;
    }

    /**
     * Добавление команды в очередь
     * @param command команда
     * @param uniqueId уникальный идентификатор устройства
     * @return true, если команда добавлена
     */
    boolean addCommandToQueue(Command command, String uniqueId, boolean allowInstantMessage) {
        // Commands with a read time are never queued.
        if (command.getReaded() != null) {
            logger.debug("Delivered commands shall not be added to queue. {} to {}", command, uniqueId);
            return false;
        }

        // Время отсечения для не доставленных команд
        Date datetimeBefore = dateProvider.getDatetimeNowWithInterval(-5, ChronoUnit.MINUTES);

        if (command instanceof MessageCommand && command.getPostTime() == null) {
            // Обычные сообщения приравниваются к мгновенным
            command.setPostTime(dateProvider.getDatetimeNowWithInterval(-10, ChronoUnit.SECONDS));
        } else if (command.getPostTime() == null && allowInstantMessage && command.getCreated().after(datetimeBefore)) {
            // Недавно созданные команды без времени отправки тоже становятся мгновенными
            command.setPostTime(dateProvider.getDatetimeNowWithInterval(-10, ChronoUnit.SECONDS));
        }

        // Every command that reaches the queue has a post time, which the queue orders by.
        if (!(command instanceof MessageCommand) && command.getPostTime() == null) {
            logger.debug("Skipped {}.", command);
            return false;
        }
        Queue<CommandCachedDto> queue = getCommandsQueue(uniqueId);
        logger.debug("Current state of commands queue before add: {}", queue);
        // The queue is unbounded, so add never blocks. A command queued already is not added again.
        CommandCachedDto commandRef = new CommandCachedDto(command);
        if (queue.contains(commandRef)) {
            logger.debug("{} is in the queue already.", command);
            return false;
        }
        queue.add(commandRef);
        logger.debug("Current state of commands queue after add: {}", queue);
        return true;
    }

    void removeCommandFromQueue(CommandCachedDto commandRef, String uniqueId) {
        Queue<CommandCachedDto> queue = getCommandsQueue(uniqueId);
        logger.debug("Current state of commands queue before remove: {}", queue);
        // Removes one entry equal to commandRef by equals. If there is no such entry, nothing
        // happens.
        queue.remove(commandRef);
        logger.debug("Current state of commands queue after remove: {}", queue);
    }

    /**
     * Выборка и удаление готовых к выдаче команд для устройства из кэша
     * @param uniqueId уникальный идентификатор устройства
     * @return список готовых к выдаче команд
     */
    List<CommandCachedDto> retrieveCommandsQueue(String uniqueId) {
        CommandCachedDto commandRef;
        Queue<CommandCachedDto> queue = getCommandsQueue(uniqueId);
        // The set merges entries that are equal. The returned list is in hash order, not post-time
        // order.
        Set<CommandCachedDto> commandRefs = new HashSet<>();
        // Если очередь не существует, возвращаем пустой список
        if (queue == null || queue.isEmpty()) {
            return new ArrayList<>();
        }
        // Выгребаем все команды, которые можно отдавать
        do {
            // Peek and remove form one step under the lock, so two callers of this method cannot
            // take the same head. Expired heads are dropped; draining stops at the first head that
            // is not due.
            synchronized (lock) {
                commandRef = queue.peek();
                if (commandRef != null && isReadyToDeliver(commandRef)) {
                    commandRefs.add(commandRef);
                    queue.remove();
                } else if (commandRef != null && isExpired(commandRef)) {
                    queue.remove();
                } else {
                    commandRef = null;
                }
            }
        } while (commandRef != null);
        return new ArrayList<>(commandRefs);
    }

    private boolean isReadyToDeliver(CommandCachedDto commandRef) {
        Date postTime = commandRef.getPostTime();
        Date timeToLive = commandRef.getTtl();
        Date nowDate = dateProvider.getNow();
        // && binds tighter than ||, so a missing post time means ready regardless of TTL. For
        // example, at 12:00 a post time of 11:59 with a TTL of 12:05 is ready, but with a TTL of
        // 11:59:30 it is not.
        return postTime == null
                || postTime.before(nowDate)
                && (timeToLive == null || timeToLive.after(nowDate));
    }

    private boolean isExpired(CommandCachedDto commandRef) {
        Date postTime = commandRef.getPostTime();
        Date timeToLive = commandRef.getTtl();
        Date nowDate = dateProvider.getNow();
        return postTime != null && postTime.before(nowDate)
                && timeToLive != null && !timeToLive.after(nowDate);
    }

    private Queue<CommandCachedDto> getCommandsQueue(String uniqueId) {
        // A device's queue is created on first use with an initial capacity of 16 and grows as
        // needed.
        return commandsCache.computeIfAbsent(uniqueId,
                s -> new PriorityBlockingQueue<>(
                        INITIAL_QUEUE_LENGTH,
                        Comparator.comparing(CommandCachedDto::getPostTime)));
    }

}
