/*
 * Collects commands in a concurrent set and writes them to the database in batches.
 * putCommandToCache adds a command and returns false if an equal command is already waiting.
 * storeCommandsToDB saves the current batch in one repository call. It then hands each command
 * that has a device to CommandProcessor.addCommandToQueue under that device's unique id. Saving
 * always happens before queuing.
 */
package ru.elrinex.middleware.services.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.command.Command;
import ru.elrinex.middleware.repository.CommandRepository;

@Component
public class DatabaseDebouncer {
    private static final Logger logger = LogManager.getLogger();

    private final CommandProcessor commandProcessor;
    private final CommandRepository commandRepository;

    /**
     * Duplicates are decided by the equality of Command, and the set allows concurrent puts while
     * a store is running.
     */
    private final Set<Command> commandsCache = ConcurrentHashMap.newKeySet();

    @Autowired
    public DatabaseDebouncer(CommandProcessor commandProcessor, CommandRepository commandRepository) {
        this.commandProcessor = commandProcessor;
        this.commandRepository = commandRepository;
    }

    /**
     * Сохранение команд в кэш для пачечного сохранения в БД
     * @param command команда к сохранению
     */
    public boolean putCommandToCache(Command command) {
        logger.debug("Cached {}", command);
        return commandsCache.add(command);
    }

    /**
     * Размер очереди для сохранения
     */
    public int getCommandCacheSize() {
        return commandsCache.size();
    }

    /**
     * Общий отложенный метод для сохранения команд в БД
     */
    public void storeCommandsToDB() {
        // With nothing cached, neither the repository nor the command processor is called.
        if(commandsCache.isEmpty()) {
            return;
        }
        logger.debug("Sending {} commands.", commandsCache.size());
        // The batch is copied and only the copied commands are removed, so commands put meanwhile
        // wait for the next call.
        List<Command> commands = new ArrayList<>(commandsCache);

        commands.forEach(commandsCache::remove);

        // The whole copied batch goes to the repository in one save call before any of its
        // commands reaches a delivery queue.
        commandRepository.save(commands);

        for (Command command : commands) {
            Device device = command.getDevice();
            if (device != null) {
                logger.debug("Adding {} to commands queue.", command);
                // Passing true lets a command created within the last 5 minutes that has no post
                // time get one 10 seconds in the past, so it can be delivered immediately.
                // Commands without a device are saved but never queued.
                boolean result = commandProcessor.addCommandToQueue(command, device.getUniqueId(), true);
                logger.debug("Added {} to commands queue. Result {}", command, result);
                // A rejection is logged here only when the command is already read. Other
                // rejections, such as a missing post time or a command already queued, produce no
                // extra line.
                if (!result) {
                    if (command.getReaded() != null) {
                        logger.debug("{} can not be added to commands queue.", command);
                    }
                }
            }
        }
    }
}
