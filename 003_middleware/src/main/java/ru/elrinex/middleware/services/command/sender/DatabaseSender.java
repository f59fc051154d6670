/*
 * Buffers commands in memory and writes them to the repository in batches: send only adds to a
 * concurrent cache, and sendCommands snapshots and removes the cached entries, then saves them in
 * one call.
 */
package ru.elrinex.middleware.services.command.sender;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.model.command.Command;
import ru.elrinex.middleware.repository.CommandRepository;

@Component
public class DatabaseSender {

    private final CommandRepository commandRepository;
    /**
     * Keyed by the command itself, so commands equal under equals and hashCode collapse into one
     * entry; the concurrent map lets send and sendCommands run on different threads.
     */
    private final Map<Command, Command> commandsCache = new ConcurrentHashMap<>();

    /**
     * Always returns true because nothing is persisted here.
     */
    public boolean send(Command what) {
        commandsCache.put(what, what);
        return true;
    }

    @Autowired
    public DatabaseSender(CommandRepository commandRepository) {
        this.commandRepository = commandRepository;
    }

    public void sendCommands() {
        if (commandsCache.isEmpty()) {
            return;
        }

        List<Command> commands = new ArrayList<>(commandsCache.keySet());
        // remove only the copied commands so ones added meanwhile are kept
        commands.forEach(commandsCache::remove);
        commandRepository.save(commands);
    }
}
